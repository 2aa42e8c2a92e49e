/*
 * Builds a list dialog of the mail categories for one letter and returns the choice through the
 * result receiver. newInstance stores only the letter's current category in the arguments.
 * onCreateDialog reads that category back and, when there is one, adds a removal entry at the end
 * of the list. Picking a category returns RESULT_OK with a new category made from the picked name;
 * picking the removal entry returns RESULT_CANCELED with the current category.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * The dialog that puts a letter in a category; the choice goes back as the dialog's result: the
 * category picked (OK), or the letter's category taken off (cancelled).
 */
public class SelectCategoryDialog extends ResultReceiverDialog {

    private static final String EXTRA_CATEGORY = "transaction_cat";

    public static SelectCategoryDialog newInstance(HeaderInfo headerInfo, Context context,
            Configuration.CategoryChangeBehavior.ViewType viewType) {
        final Bundle args = new Bundle();
        args.putSerializable(EXTRA_CATEGORY, headerInfo.getMailCategory());
        final SelectCategoryDialog dialog = new SelectCategoryDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MailItemTransactionCategory current =
                (MailItemTransactionCategory) requireArguments().getSerializable(EXTRA_CATEGORY);
        // The names are copied into an ArrayList because the fixed-size list from Arrays.asList
        // cannot take the extra entry.
        final List<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.mail_categories)));
        if (current != null) {
            items.add(getString(R.string.mail_category_remove));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.toolbar_mailview_action_change_cat)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // The removal entry exists only when there is a current category, so only then
                    // does the last index mean removal. With three categories and a current one,
                    // index 3 removes it.
                    final boolean remove = current != null && which == items.size() - 1;
                    sendResult(remove ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().putExtra(EXTRA_CATEGORY,
                            remove ? current : new MailItemTransactionCategory(items.get(which))));
                })
                .create();
    }
}
