package ru.pelraro.ui.fragments.adapter.metathreads;

import android.graphics.drawable.Drawable;

/**
 * Tints a category icon.
 */
public class Colorizer {

    public static void colorize(Drawable drawable, int color) {
        throw new UnsupportedOperationException();
    }
}
