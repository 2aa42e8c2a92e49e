package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

/**
 * Hears the forms in the letter's body: a tap on a submit button, and the data the form sends.
 */
public interface SubmitHandlerListener {

    void onSubmitHandled(@NonNull String data);

    void onSubmitClick();
}
