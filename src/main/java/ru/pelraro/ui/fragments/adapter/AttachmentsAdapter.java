package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The attachment strip of a message: files, links, cloud files and money transfers.
 */
public class AttachmentsAdapter extends BaseAttachmentsAdapter {

    private final FragmentActivity activity;
    private List items;
    private final String account;
    private final OnAttachClickListener clickListener;
    private final DeleteAttachmentCallback deleteCallback;
    private final AttachLocation location;

    public AttachmentsAdapter(FragmentActivity activity, List items, String account, OnAttachClickListener clickListener,
                              DeleteAttachmentCallback deleteCallback, AttachLocation location) {
        this.activity = activity;
        this.items = items;
        this.account = account;
        this.clickListener = clickListener;
        this.deleteCallback = deleteCallback;
        this.location = location;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List<?> getItems() {
        return items;
    }

    public Object getAttach(int position) {
        throw new UnsupportedOperationException();
    }

    public void setItems(List items) {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Told when an attachment is tapped (open it) or long-pressed (preview it).
     */
    public interface OnAttachClickListener {
        void onAttachPreviewClick(int position);

        void previewAttachment(int position);
    }
}
