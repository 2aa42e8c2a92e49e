package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a message's attachments.
 */
public abstract class BaseAttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told when the item at a position is to be removed.
     */
    public interface DeleteAttachmentCallback {
        void onDeleteAttachment(int position);
    }
}
