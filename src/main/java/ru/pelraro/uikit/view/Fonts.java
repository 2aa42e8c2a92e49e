package ru.pelraro.uikit.view;

/**
 * The fonts a FontTextView can be set in.
 */
public enum Fonts {
    FONT_ROBOTO_MEDIUM,
    ROBOTO_REGULAR_TTF
}
