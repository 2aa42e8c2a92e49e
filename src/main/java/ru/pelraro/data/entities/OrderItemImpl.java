/*
 * ORMLite row for one order of an account. It is keyed locally by a generated id and looked up by
 * its indexed order id. It also holds a fee, a payment status and type, and a count. The public
 * constructor sets every mapped field and the getters read them, with no setters to change them
 * later.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.MailPaymentsMeta;

/**
 * An order found in a message, with the status of its payment.
 */
@DatabaseTable(tableName = "order_items")
public class OrderItemImpl {
    @DatabaseField(generatedId = true, columnName = "_id")
    private long generatedId;
    @DatabaseField(index = true)
    private String orderId;
    @DatabaseField
    private String accountName;
    /**
     * A boxed Long, so a missing fee is stored and read back as null rather than 0.
     */
    @DatabaseField
    private Long fee;
    @DatabaseField
    private MailPaymentsMeta.Status status;
    @DatabaseField
    private MailPaymentsMeta.Type type;
    @DatabaseField
    private int count;

    /**
     * Package-private, so code outside this package has to supply every value through the public
     * constructor.
     */
    OrderItemImpl() {
        // for ORMLite
    }

    public OrderItemImpl(String orderId, String accountName, Long fee, MailPaymentsMeta.Status status,
            MailPaymentsMeta.Type type, int count) {
        this.orderId = orderId;
        this.accountName = accountName;
        this.fee = fee;
        this.status = status;
        this.type = type;
        this.count = count;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAccountName() {
        return accountName;
    }

    public Long getFee() {
        return fee;
    }

    public MailPaymentsMeta.Status getStatus() {
        return status;
    }

    public MailPaymentsMeta.Type getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
