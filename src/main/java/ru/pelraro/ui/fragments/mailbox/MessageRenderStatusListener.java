package ru.pelraro.ui.fragments.mailbox;

/**
 * Hears how the letter's body renders in the web view.
 */
public interface MessageRenderStatusListener {

    void onRenderStarted();

    void onRenderCompleted();

    void onRenderFailed();

    void onContentHeightChanged(int newHeight);
}
