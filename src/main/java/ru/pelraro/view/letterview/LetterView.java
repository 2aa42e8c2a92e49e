/*
 * Lays its children out as wrapping rows. Measuring and layout walk the children in the same order
 * with the same rule, moving to a new line when a child would overflow the width left inside the
 * padding. The label is remembered so the addresses can be replaced without it, while
 * setLabelAndContent replaces everything.
 */
package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One address row of a letter's header: its label first, then the address bubbles, laid out left
 * to right and wrapped onto the next line where the row is full.
 */
public class LetterView extends ViewGroup {

    private View label;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the label and every address.
     */
    public void reset() {
        label = null;
        removeAllViews();
    }

    /**
     * Removes the addresses and keeps the label.
     */
    public void removeAddressViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Walks from the end, so removing a child does not shift the ones still to be checked.
            if (getChildAt(i) != label) {
                removeViewAt(i);
            }
        }
    }

    public void setLabelAndContent(View label, View content) {
        reset();
        this.label = label;
        addView(label);
        addView(content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child stays on one line.
        final int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            final int childWidth = child.getMeasuredWidth();
            // x > 0 puts a child wider than the row on a line of its own instead of opening an
            // empty line before it. With a 300 px row, widths 120, 120 and 100 give lines of 240
            // and 100.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += childWidth;
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // resolveSize fits the wanted size to the parent's spec; the height is the rows above plus
        // the tallest child of the last row.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int maxWidth = right - left - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            // Must match the wrap rule in onMeasure, or children would be placed on other lines
            // than the ones they were measured for.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + childWidth, getPaddingTop() + y + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
