package ru.pelraro.logic.content;

public class MailPaymentsMeta {
    public enum Status {
        PAID, UNPAID
    }

    public enum Type {
        PAYMENT, TRANSFER
    }
}
