/*
 * Maps each money attachment to a view model that carries only its transaction id, in the
 * collection's iteration order.
 */
package ru.pelraro.logic.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

/**
 * Turns a message's money transfers into the items of its attachment strip.
 */
public class MoneyToViewModelConverter {

    public static List<AttachMoneyViewModel> convert(Collection<AttachMoney> moneyAttaches) {
        // Each call makes a new list, and an empty collection yields an empty list.
        final List<AttachMoneyViewModel> models = new ArrayList<>();
        for (AttachMoney money : moneyAttaches) {
            models.add(new MailAttacheMoney(money.getTransactionId()));
        }
        return models;
    }
}
