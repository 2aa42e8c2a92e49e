package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod;

/**
 * A way to pay picked in the payment sheet: a card, or Google Pay.
 */
public class PaymentMethod {
    public static final String GOOGLE_PAY = "google_pay";

    private final String id;
    private final int name;

    public PaymentMethod(String id, int name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public boolean isGooglePay() {
        return GOOGLE_PAY.equals(id);
    }
}
