package ru.pelraro.logic.content;

public class MailPaymentsMeta {
    public enum Status {
    }

    public enum Type {
    }
}
