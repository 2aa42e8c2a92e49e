package ru.pelraro.ui;

import android.graphics.drawable.Drawable;

/**
 * A host whose toolbar's navigation icon its screens set.
 */
public interface NavigationIconSetter {
    void setNavigationIcon(Drawable icon);
}
