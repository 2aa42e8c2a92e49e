package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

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
        throw new UnsupportedOperationException();
    }
}
