package ru.pelraro.util.push;

import ru.pelraro.logic.content.MailPaymentsMeta;

/**
 * A push message about an order's status.
 */
public interface OrderPush {
    String getOrderId();

    String getLogin();

    MailPaymentsMeta.Status getStatus();

    MailPaymentsMeta.Type getType();
}
