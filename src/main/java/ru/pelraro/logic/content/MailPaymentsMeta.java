/*
 * Holds a letter's payment as five final values, set once in the constructor and read back through
 * getters. The two nested enums list payment statuses and kinds. None of the fields is declared
 * with either enum type.
 */
package ru.pelraro.logic.content;

/**
 * The payment a letter carries, as its meta names it.
 */
public class MailPaymentsMeta {
    private final String id;
    private final String name;
    private final String to;
    private final String type;
    private final long amount;

    public MailPaymentsMeta(String id, String name, String to, String type, long amount) {
        this.id = id;
        this.name = name;
        this.to = to;
        this.type = type;
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTo() {
        return to;
    }

    /**
     * Free text rather than a Type value; MailPaymentsMetaUtils sets it to "payment" when the JSON
     * has no type.
     */
    public String getType() {
        return type;
    }

    public long getAmount() {
        return amount;
    }

    public enum Status {
        PAID, UNPAID, CANCELLED
    }

    public enum Type {
        PAYMENT, TRANSFER
    }
}
