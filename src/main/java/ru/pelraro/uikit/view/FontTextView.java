/*
 * A text view whose typeface callers choose: createFont maps a Fonts value to a system font
 * family, and setFont applies the result.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view set in one of the app's fonts.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Typeface createFont(Fonts font) {
        // FONT_ROBOTO_MEDIUM gives sans-serif-medium; any other value, null included, gives plain
        // sans-serif.
        return font == Fonts.FONT_ROBOTO_MEDIUM
                ? Typeface.create("sans-serif-medium", Typeface.NORMAL)
                : Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public void setFont(Typeface font) {
        setTypeface(font);
    }
}
