package ru.pelraro.ui.fragments.mailbox.translate;

/**
 * Hears a tap on the translate button of the letter.
 */
public interface OnTranslateListener {

    void onTranslateClicked();
}
