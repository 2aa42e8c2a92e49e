package ru.pelraro.ui.dialogs;

import ru.pelraro.ui.RequestCode;

/**
 * An action on an entity, with the request code its dialog's result comes back under.
 */
public enum EntityAction {
    UNSUBSCRIBE;

    public RequestCode getCode(Entity entity) {
        throw new UnsupportedOperationException();
    }

    /**
     * What an action is taken on.
     */
    public enum Entity {
        MAIL
    }
}
