/*
 * Adds a tappable labels row to a letter header when the config enables it, and keeps the letter's
 * picked colored labels as ids. Tapping the row, or showing the section, opens LabelsDialog with
 * the current ids. The dialog's result is routed to the fragment under CHANGE_COLORED_LABELS.
 * onLabelsChanged then stores the ids, posts them with the message id to the server and shows
 * their names. setDividerVisible and LabelsSection.show share the divider flag: the divider
 * callback gets true only while the row is visible and the flag is set.
 */
package ru.pelraro.ui.fragments.mailbox.coloredtags;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

/**
 * The colored labels of a letter, a section in its header while the configuration turns labels
 * on; while the section shows, the content below is divided off from it. The labels are picked in
 * a dialog, whose result comes back to the screen as CHANGE_COLORED_LABELS; the server keeps them.
 */
public class ColoredLabelsSections {

    private static final String EXTRA_LABELS = "extra_labels";

    private final Fragment fragment;
    private final Configuration.ColoredLabelsConfig config;
    private final Consumer<Boolean> divider;
    private LabelsSection labelsSection;
    /**
     * Starts true, so the first visible section shows its divider until setDividerVisible(false)
     * is called.
     */
    private boolean dividerVisible = true;
    /**
     * Ids are 1-based positions in the colored_labels array; the array starts empty, so the first
     * dialog has nothing checked.
     */
    private long[] labels = new long[0];

    public ColoredLabelsSections(Fragment fragment, Configuration.ColoredLabelsConfig config, Consumer<Boolean> divider) {
        this.fragment = fragment;
        this.config = config;
        this.divider = divider;
    }

    /**
     * The row is built and labelsSection set only when labels are enabled; the row stays GONE
     * until LabelsSection.show(true).
     */
    public void bindHeader(ViewGroup header) {
        if (config.isEnabled()) {
            final LinearLayout view = new LinearLayout(fragment.requireContext());
            view.setVisibility(View.GONE);
            final TextView names = new TextView(fragment.requireContext());
            names.setOnClickListener(v -> pickLabels());
            view.addView(names);
            header.addView(view);
            labelsSection = new LabelsSection(view, names);
        }
    }

    public LabelsSection getLabelsSection() {
        return labelsSection;
    }

    /**
     * The labels picked are the letter's: the server keeps them (ids, from 1 in the order of the
     * colored_labels names) and the section shows their names.
     */
    public void onLabelsChanged(Intent data) {
        // The previous ids are replaced, not merged, because the dialog sends the full checked
        // set.
        labels = data.getLongArrayExtra(EXTRA_LABELS);
        final JSONArray ids = new JSONArray();
        final List<String> shown = new ArrayList<>();
        for (long label : labels) {
            ids.put(label);
            // Id n maps to array index n - 1, so id 1 names the first colored label.
            shown.add(fragment.getResources().getStringArray(R.array.colored_labels)[(int) label - 1]);
        }
        // The message id comes from casting the fragment to PlateOwner, so the host fragment must
        // implement it or the cast throws ClassCastException.
        CommonDataManager.from(fragment.requireContext()).request("api/v1/messages/labels", new JSONObject(Map.of("ids",
                List.of(((AbstractPlateDelegate.PlateOwner) fragment).getMessageId()), "labels", ids)), null);
        labelsSection.names.setText(TextUtils.join(", ", shown));
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        if (labelsSection != null) {
            // Visibility is read from the row itself, so this gives the same answer as show();
            // with no section bound, the callback is not told.
            divider.accept(labelsSection.view.getVisibility() == View.VISIBLE && dividerVisible);
        }
    }

    private void pickLabels() {
        final Bundle args = new Bundle();
        args.putLongArray(EXTRA_LABELS, labels);
        final LabelsDialog dialog = new LabelsDialog();
        dialog.setArguments(args);
        dialog.setResultReceiver(fragment, RequestCode.CHANGE_COLORED_LABELS);
        dialog.show(fragment.getParentFragmentManager(), "CHANGE_COLORED_LABELS_DLG");
    }

    public class LabelsSection {

        private final View view;
        private final TextView names;

        LabelsSection(View view, TextView names) {
            this.view = view;
            this.names = names;
        }

        /**
         * The section shown offers the labels to pick.
         */
        public void show(boolean shown) {
            // Showing the row also opens the picker, so each show(true) opens a new dialog.
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            divider.accept(shown && dividerVisible);
            if (shown) {
                pickLabels();
            }
        }
    }

    /**
     * Picks the letter's labels among the colored ones.
     */
    public static class LabelsDialog extends ResultReceiverDialog {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String[] names = getResources().getStringArray(R.array.colored_labels);
            // The checked flags are indexed like the names, and each stored id n checks index n -
            // 1; for example, ids [2] check the second name.
            final boolean[] checked = new boolean[names.length];
            for (long label : requireArguments().getLongArray(EXTRA_LABELS)) {
                checked[(int) label - 1] = true;
            }
            return new AlertDialog.Builder(requireContext())
                    .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        final List<Long> picked = new ArrayList<>();
                        // Scanning the indices in order gives ascending ids whatever the tap
                        // order: checks at 0 and 2 give [1, 3].
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                picked.add(i + 1L);
                            }
                        }
                        // The ids are copied into a primitive long[] because both the arguments
                        // and the result extra carry long[].
                        final long[] ids = new long[picked.size()];
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = picked.get(i);
                        }
                        sendResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_LABELS, ids));
                    })
                    .create();
        }
    }
}
