package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a list's items apart by a horizontal and a vertical offset.
 */
public class SpacingItemDecorator extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacingItemDecorator(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }
}
