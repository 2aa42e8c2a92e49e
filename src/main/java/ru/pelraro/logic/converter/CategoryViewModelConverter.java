package ru.pelraro.logic.converter;

import android.content.Context;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

/**
 * Makes the category plate's model from the letter's header.
 */
public class CategoryViewModelConverter {

    public static CategoryViewModel convert(HeaderInfo headerInfo, Context context) {
        throw new UnsupportedOperationException();
    }
}
