/*
 * Adapter for a message's attachment strip, holding a mixed, untyped list. Items that are
 * AttachInformation are files, and every other item is treated as an AttachMoneyViewModel. Each
 * row inflates attach_item, and onBindViewHolder fills in the name and routes clicks by position
 * to the OnAttachClickListener or the DeleteAttachmentCallback. setItems swaps the list and
 * redraws every row.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

/**
 * The attachment strip of a message: files, links, cloud files and money transfers.
 */
public class AttachmentsAdapter extends BaseAttachmentsAdapter {

    final FragmentActivity activity;
    /**
     * Every item must be either an AttachInformation or an AttachMoneyViewModel, because binding
     * casts to one of the two.
     */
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

    /**
     * Same result as getItem: the raw item at the position, with no type check.
     */
    public Object getAttach(int position) {
        return items.get(position);
    }

    public void setItems(List items) {
        // The list is kept as given, not copied, and notifyDataSetChanged rebinds every row
        // because no per-item change is computed.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same attach_item layout whatever its item type; viewType is not
        // consulted.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.attach_item, parent, false)) {
        };
    }

    /**
     * A file shows its name, is opened by a tap and offers its actions on a long press; a money
     * transfer shows its recipient and a tap asks to cancel it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        final TextView name = holder.itemView.findViewById(R.id.attachment_name);
        if (item instanceof AttachInformation) {
            name.setText(((AttachInformation) item).getFullName());
            // The position is read from the holder at click time, not captured at bind time, so a
            // row that has moved reports its current adapter position.
            holder.itemView.setOnClickListener(v -> clickListener.onAttachPreviewClick(holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(v -> {
                clickListener.previewAttachment(holder.getAdapterPosition());
                return true;
            });
        } else {
            // For a money transfer the id stands in as the name, and a tap goes to deleteCallback
            // rather than to the click listener.
            name.setText(((AttachMoneyViewModel) item).getId());
            holder.itemView.setOnClickListener(v -> deleteCallback.onDeleteAttachment(holder.getAdapterPosition()));
        }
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
