package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

/**
 * A banner shown as an item among letters.
 */
public class MailsBannerView extends AbstractMailsItemView {

    public MailsBannerView(Context context) {
        super(context);
    }

    public MailsBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerAlignment(DividerAlignment alignment) {
        // The theme's list divider, laid over the item along that edge.
        final TypedArray attributes = getContext().obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        setForeground(attributes.getDrawable(0));
        attributes.recycle();
        setForegroundGravity(alignment.gravity | Gravity.FILL_HORIZONTAL);
    }
}
