package ru.pelraro.ui.fragments.mailbox;

/**
 * Tells whether the letter's images load by themselves or wait for a tap.
 */
public interface ImageLoaderModeManager {

    boolean isAutoLoadAllowed();
}
