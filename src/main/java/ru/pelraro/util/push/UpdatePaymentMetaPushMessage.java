package ru.pelraro.util.push;

/**
 * A push message that updates a payment letter's details: its order, now with a fee and a number of
 * items.
 */
public interface UpdatePaymentMetaPushMessage extends OrderPush {
    Long getFee();

    int getCount();
}
