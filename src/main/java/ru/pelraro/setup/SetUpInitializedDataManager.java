/*
 * Registers a new InitializedDataManager when the step executes; create ignores the application it
 * is given, because the constructor takes no arguments.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.InitializedDataManager;

class SetUpInitializedDataManager extends SetUpService<InitializedDataManager> {

    SetUpInitializedDataManager() {
        super(InitializedDataManager.class);
    }

    @NonNull
    @Override
    public InitializedDataManager create(@NonNull MailApplication context) {
        return new InitializedDataManager();
    }
}
