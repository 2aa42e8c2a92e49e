package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * The category a letter's transaction is put in. Passed between screens as an intent extra.
 */
public class MailItemTransactionCategory implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;

    public MailItemTransactionCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
