/*
 * A RecyclerView subclass with no behaviour of its own; both constructors pass straight to
 * RecyclerView.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a letter's smart replies.
 */
public class SmartReplyView extends RecyclerView {

    public SmartReplyView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this constructor, with the attributes from the layout.
     */
    public SmartReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
