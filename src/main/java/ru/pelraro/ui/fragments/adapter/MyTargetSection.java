package ru.pelraro.ui.fragments.adapter;

/**
 * A section of app wall ads.
 */
public interface MyTargetSection {
}
