/*
 * Binds a mixed list of letters and threads to one-line system text rows; the type of each item
 * decides its text and whether it is bold. A click hands back the same object that was bound, so
 * the listener has to tell the two types apart itself. setItems swaps the whole list at once
 * rather than diffing it.
 */
package ru.pelraro.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * The folder's items in the launcher's list: a letter's sender and subject, or a thread's subject
 * and its number of letters; unread ones in bold. A tap on an item hands it to the click listener.
 */
public class MailItemsAdapter extends RecyclerView.Adapter<MailItemsAdapter.ItemHolder> {

    private final List<Object> items = new ArrayList<>();
    private final OnItemClickListener clickListener;

    public MailItemsAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Removal of all old rows is announced before clearing, and insertion after adding, so each
     * notification matches the list size at that moment; with 3 old and 5 new items the adapter
     * sees remove(0, 3) then insert(0, 5), and an empty newItems only removes.
     */
    public void setItems(List<?> newItems) {
        notifyItemRangeRemoved(0, items.size());
        items.clear();
        items.addAll(newItems);
        notifyItemRangeInserted(0, items.size());
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which is why this cast holds.
        return new ItemHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final Object item = items.get(position);
        final boolean unread;
        if (item instanceof MailMessage) {
            final MailMessage message = (MailMessage) item;
            holder.text.setText(message.getFrom() + "\n" + message.getSubject());
            unread = message.isUnread();
        } else {
            // Any item that is not a MailMessage is cast to MailThreadRepresentation, so the list
            // must hold only these two types or binding throws ClassCastException.
            final MailThreadRepresentation thread = (MailThreadRepresentation) item;
            holder.text.setText(thread.getSubject() + " (" + thread.getMessagesCount() + ")");
            // A thread is bold once any of its letters is unread; 4 letters with 1 unread shows
            // "Subject (4)" in bold.
            unread = thread.getUnreadCount() > 0;
        }
        // The weight is set in both branches because a recycled holder keeps the previous row's
        // typeface.
        holder.text.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        // The listener is set again on every bind so that a recycled row reports the item it shows
        // now.
        holder.text.setOnClickListener(view -> clickListener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Told of the item tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
