package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Passed between screens as an intent extra.
 */
public class MailItemTransactionCategory implements Serializable {
    private static final long serialVersionUID = 1L;
}
