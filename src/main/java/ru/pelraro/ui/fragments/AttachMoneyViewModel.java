package ru.pelraro.ui.fragments;

/**
 * A money transfer in the attachment strip.
 */
public interface AttachMoneyViewModel {
    String getId();
}
