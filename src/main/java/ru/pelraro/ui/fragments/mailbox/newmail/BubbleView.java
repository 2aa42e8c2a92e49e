package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An address shown as a bubble: its icon, its text and its mute mark in a row.
 */
public class BubbleView extends LinearLayout {

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Style 0 is the plain bubble; any other marks the bubble (its activated state) for its
     * background to tell it apart.
     */
    public void setStyle(int style) {
        setActivated(style != 0);
    }
}
