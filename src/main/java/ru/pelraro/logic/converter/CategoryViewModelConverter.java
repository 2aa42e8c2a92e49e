package ru.pelraro.logic.converter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

/**
 * Makes the category plate's model from the letter's header.
 */
public class CategoryViewModelConverter {

    /**
     * A letter with no transaction category offers to add one; one with a category shows it.
     */
    public static CategoryViewModel convert(HeaderInfo headerInfo, Context context) {
        return new CategoryViewModel(headerInfo.getMailCategory() == null ? CategoryViewModel.Type.NO_CATEGORY
                : CategoryViewModel.Type.TRANSACTION, R.drawable.ic_all_apps,
                ContextCompat.getColor(context, R.color.icon_secondary), headerInfo.getMailCategory() == null
                        ? R.string.add_mail_category : R.string.mail_category_transaction);
    }
}
