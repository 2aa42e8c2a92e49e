package ru.pelraro.util.push;

/**
 * A push message about an order's status.
 */
public interface OrderPush {
}
