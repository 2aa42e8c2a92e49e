package ru.pelraro.util.push;

/**
 * A push message that updates a payment letter's details.
 */
public interface UpdatePaymentMetaPushMessage {
}
