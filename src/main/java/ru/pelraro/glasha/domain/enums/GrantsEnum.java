package ru.pelraro.glasha.domain.enums;

/**
 * What the user may do in a folder another mailbox shares.
 */
public enum GrantsEnum {
    CREATE_EVENT,
    FORWARD,
    MARK_AS_IMPORTANT,
    MOVE,
    MOVE_TO_ARCHIVE,
    MOVE_TO_SPAM,
    PRINT,
    REDIRECT_EVERYWHERE,
    REMOVE,
    VIEW_ATTACHMENT,
    WRITE
}
