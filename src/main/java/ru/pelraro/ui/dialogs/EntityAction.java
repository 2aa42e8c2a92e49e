package ru.pelraro.ui.dialogs;

import ru.pelraro.ui.RequestCode;

/**
 * An action on an entity, with the request code its dialog's result comes back under.
 */
public enum EntityAction {
    UNSUBSCRIBE;

    /**
     * Unsubscribing from a letter is the one action and entity there is.
     */
    public RequestCode getCode(Entity entity) {
        return RequestCode.UNSUBSCRIBE_MAIL;
    }

    /**
     * What an action is taken on.
     */
    public enum Entity {
        MAIL
    }
}
