package ru.pelraro.ui;

/**
 * What a screen asked for, so that the result that comes back is told apart.
 */
public enum RequestCode {
    ADD_CONTACT,
    ARCHIVE_MAIL_DIALOG,
    ATTACHMENTS_ACTIVITY,
    CANCEL_TRANSACTION,
    CHANGE_CATEGORY,
    CHANGE_CATEGORY_WITH_FILTER,
    CHANGE_COLORED_LABELS,
    CONTACT_INFO,
    CONTEXT_MENU,
    GET_CLOUD_PATH_FOR_ATTACHES,
    GET_CLOUD_PATH_FOR_ONE_ATTACH,
    GOOGLE_PAY,
    LETTER_REMINDER,
    MOVE_DIALOG,
    MOVE_MAIL,
    NO_SPAM_DIALOG,
    PROGRESS,
    REMOVE_DIALOG,
    REMOVE_FROM_TRASH_DIALOG,
    SAVE_ATTACHMENT,
    SAVE_ATTACHMENTS_TO_CLOUD,
    SAVE_TO_CLOUD,
    SPAM_DIALOG,
    UNSUBSCRIBE_MAIL;

    /**
     * The int request code: the constant's place in this list.
     */
    public int id() {
        return ordinal();
    }
}
