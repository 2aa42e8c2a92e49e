package ru.pelraro.ui.fragments.mailbox.plates.moneta;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * The plate of a money transfer letter.
 */
public class MonetaViewDelegate {

    /**
     * Gives the transaction category of the letter shown.
     */
    public interface MessageCategoryProvider {
        @Nullable
        MailItemTransactionCategory getMailCategory();
    }
}
