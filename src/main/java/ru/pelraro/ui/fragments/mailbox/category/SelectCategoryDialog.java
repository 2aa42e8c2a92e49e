package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * The dialog that puts a letter in a category; the choice goes back as the dialog's result.
 */
public class SelectCategoryDialog extends ResultReceiverDialog {

    public static SelectCategoryDialog newInstance(HeaderInfo headerInfo, Context context,
            Configuration.CategoryChangeBehavior.ViewType viewType) {
        throw new UnsupportedOperationException();
    }
}
