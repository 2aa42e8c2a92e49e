package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod;

/**
 * A way to pay picked in the payment sheet.
 */
public class PaymentMethod {
}
