package ru.pelraro.logic.content;

/**
 * The payment a letter carries, as its meta names it.
 */
public class MailPaymentsMeta {
    private final String id;

    public MailPaymentsMeta(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public enum Status {
        PAID, UNPAID
    }

    public enum Type {
        PAYMENT, TRANSFER
    }
}
