package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import ru.pelraro.logic.content.AttachInformation;

/**
 * Binds an attachment to its item view in the strip.
 */
public class AttachViewBinder {

    public static boolean canPreview(Context context, View attachView, AttachInformation attach) {
        throw new UnsupportedOperationException();
    }
}
