package ru.pelraro.ui.fragments.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
}
