/*
 * onExecute looks up the first stored row with the same orderId, deletes it, and creates the given
 * order in its place, so at most that one earlier row is replaced. A SQLException is returned as
 * an ERROR status.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stores an order's payment status in place of what was stored for it; an order given without a fee
 * keeps the fee stored before.
 */
public class StoreOrderCmd extends DatabaseCommandBase<OrderItemImpl, CommandStatus<?>> {

    public StoreOrderCmd(Context context, OrderItemImpl order) {
        super(context, order);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            final Dao<OrderItemImpl, Long> dao = getDao(OrderItemImpl.class);
            OrderItemImpl order = getParams();
            // queryForFirst takes only one match, and the lookup keys on orderId alone, not on the
            // account.
            final OrderItemImpl stored = dao.queryBuilder().where().eq("orderId", order.getOrderId()).queryForFirst();
            if (stored != null) {
                dao.delete(stored);
                // A new object is built rather than changing the params: it copies every field of
                // the given order but takes the stored fee.
                if (order.getFee() == null) {
                    order = new OrderItemImpl(order.getOrderId(), order.getAccountName(), stored.getFee(),
                            order.getStatus(), order.getType(), order.getCount());
                }
            }
            dao.create(order);
            return new CommandStatus.OK<>();
        } catch (SQLException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
