/*
 * Creator collects a title and Items, and create stores them under EXTRA_TITLE and EXTRA_ITEMS in
 * a new menu's arguments. onCreateDialog turns each Item's string resource into a list entry, in
 * the same order. A tap sends RESULT_OK with the tapped Item under EXTRA_SELECTED_ITEM, and the
 * receiver reads it back with getSelectedItem. Dismissing without a tap sends nothing.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The long-press menu of the letter's body: a titled list of actions on a link, an address or an
 * image. The item picked goes back to the receiver in the result's intent.
 */
public class WebViewMenu extends ResultReceiverDialog {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_ITEMS = "extra_items";
    private static final String EXTRA_SELECTED_ITEM = "extra_selected_item";

    public static Item getSelectedItem(Intent data) {
        // Returns null when the intent has no such extra.
        return (Item) data.getSerializableExtra(EXTRA_SELECTED_ITEM);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast matches the ArrayList that Creator.create stored.
        final ArrayList<Item> items = (ArrayList<Item>) requireArguments().getSerializable(EXTRA_ITEMS);
        final CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            // Titles are resolved from resources each time the dialog is built.
            titles[i] = getString(items.get(i).titleRes);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(EXTRA_TITLE))
                .setItems(titles, (dialog, which) ->
                        sendResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_ITEM, items.get(which))))
                .create();
    }

    public static class Creator {
        private final ArrayList<Item> items = new ArrayList<>();
        /**
         * If setTitle is never called this stays null, and the dialog shows no title.
         */
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        public void addItem(int id, int titleRes, String extra, int type) {
            items.add(new Item(id, titleRes, extra, type));
        }

        public ResultReceiverDialog create() {
            final Bundle args = new Bundle();
            args.putString(EXTRA_TITLE, title);
            args.putSerializable(EXTRA_ITEMS, items);
            final WebViewMenu menu = new WebViewMenu();
            menu.setArguments(args);
            return menu;
        }
    }

    /**
     * The receiver uses id, extra and type; titleRes only labels the list entry. The
     * package-private constructor means only code in this package, such as Creator, makes Items.
     */
    public static class Item implements Serializable {
        private final int id;
        private final int titleRes;
        private final String extra;
        private final int type;

        Item(int id, int titleRes, String extra, int type) {
            this.id = id;
            this.titleRes = titleRes;
            this.extra = extra;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getExtra() {
            return extra;
        }

        public int getType() {
            return type;
        }
    }
}
