package ru.pelraro.ui.fragments.mailbox.plates;

/**
 * Makes the presenters of the payment plates.
 */
public interface PaymentPlatesPresenterFactory {
}
