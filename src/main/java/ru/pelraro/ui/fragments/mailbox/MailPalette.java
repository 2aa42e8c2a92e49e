/*
 * An immutable holder of a letter body's display colours: whether the scheme is dark, plus the
 * background and link colours as ints, all set at construction without checks.
 */
package ru.pelraro.ui.fragments.mailbox;

/**
 * The colours a letter's body is shown in.
 */
public class MailPalette {
    private final boolean dark;
    private final int backgroundColor;
    private final int linkColor;

    public MailPalette(boolean dark, int backgroundColor, int linkColor) {
        this.dark = dark;
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
    }

    public boolean isDark() {
        return dark;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLinkColor() {
        return linkColor;
    }
}
