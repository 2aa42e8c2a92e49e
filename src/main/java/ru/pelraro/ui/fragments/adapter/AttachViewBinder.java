package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.content.AttachInformation;

/**
 * Binds an attachment to its item view in the strip.
 */
public class AttachViewBinder {

    /**
     * An image whose item shows a thumbnail opens from it.
     */
    public static boolean canPreview(Context context, View attachView, AttachInformation attach) {
        return attachView.findViewById(R.id.attachment_thumbnail) != null && attach.getContentType() != null
                && attach.getContentType().startsWith("image/");
    }
}
