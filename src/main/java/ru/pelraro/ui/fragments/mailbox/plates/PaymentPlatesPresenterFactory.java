package ru.pelraro.ui.fragments.mailbox.plates;

import ru.pelraro.logic.content.MailPaymentsMeta;

/**
 * Makes the presenters of the payment plates.
 */
public interface PaymentPlatesPresenterFactory {
    void pay(MailPaymentsMeta meta);
}
