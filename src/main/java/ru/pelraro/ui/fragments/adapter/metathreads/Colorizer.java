/*
 * Applies one tint colour to the given drawable through DrawableCompat, changing that drawable
 * itself.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints a category icon.
 */
public class Colorizer {

    public static void colorize(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
