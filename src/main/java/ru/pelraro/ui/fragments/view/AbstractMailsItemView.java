package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * An item of the mail list, with a divider at one of its edges.
 */
public abstract class AbstractMailsItemView extends FrameLayout {

    public enum DividerAlignment {
        TOP(Gravity.TOP);

        final int gravity;

        DividerAlignment(int gravity) {
            this.gravity = gravity;
        }
    }

    public AbstractMailsItemView(Context context) {
        super(context);
    }

    public AbstractMailsItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
