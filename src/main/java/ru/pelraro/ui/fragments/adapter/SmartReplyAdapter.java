/*
 * Shows each smart reply string as a button and passes the tapped text to the shared
 * SmartReplyActionDelegate, which decides whether to send it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The smart replies of a letter, one chip each.
 */
public class SmartReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> replies;
    private final SmartReplyActionDelegate<?> delegate;

    public SmartReplyAdapter(List<String> replies, SmartReplyActionDelegate<?> delegate) {
        this.replies = replies;
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a plain AppCompatButton made in code, so binding can cast the item view to
        // TextView, which AppCompatButton extends.
        return new RecyclerView.ViewHolder(new AppCompatButton(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final String reply = replies.get(position);
        ((TextView) holder.itemView).setText(reply);
        // The reply text is captured at bind time, so a tap sends exactly the text this row shows.
        holder.itemView.setOnClickListener(view -> delegate.onReplyClicked(reply));
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
}
