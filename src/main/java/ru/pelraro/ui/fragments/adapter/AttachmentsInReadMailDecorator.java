package ru.pelraro.ui.fragments.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The spacing of the attachment strip in the mail view.
 */
public class AttachmentsInReadMailDecorator extends RecyclerView.ItemDecoration {

    private final FragmentActivity activity;

    public AttachmentsInReadMailDecorator(FragmentActivity activity) {
        this.activity = activity;
    }
}
