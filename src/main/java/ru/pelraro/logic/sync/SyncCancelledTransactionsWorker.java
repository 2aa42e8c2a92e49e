/*
 * Holds CancelAllTransactionsCommand, which reads every order stored with status CANCELLED from
 * the content database. It sends one cancel request per order, as that order's account, and waits
 * for each before the next. The loop stops at the first non-OK status, and a database error
 * becomes an ERROR status.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.Map;

import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/** Sends the cancellations of money transactions made offline. */
public class SyncCancelledTransactionsWorker {

    /**
     * Sends a cancellation for each order stored as cancelled; cancelling an order the server
     * already cancelled changes nothing. The first failure is the result.
     */
    public static class CancelAllTransactionsCommand extends Command<Context, CommandStatus<?>> {

        public CancelAllTransactionsCommand(Context context) {
            super(context);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            try {
                // Queries the OrderItemImpl table of the "com.my.mailbox.content" database for
                // rows whose status equals CANCELLED.
                for (OrderItemImpl order : OrmContentProvider.getDataBaseHelper(getParams(), "com.my.mailbox.content")
                        .getDao(OrderItemImpl.class).queryForEq("status", MailPaymentsMeta.Status.CANCELLED)) {
                    // Each request uses the order's own account, with the body {"order_id": id}.
                    final CommandStatus<?> status = CommandStatus.await(new AccountRequestCmd(getParams(), order.getAccountName(),
                            "api/v1/payments/cancel", new JSONObject(Map.of("order_id", order.getOrderId()))), selector);
                    // Orders after a failed one are not sent in this run. Nothing here changes the
                    // stored orders, so every run sends all cancelled orders again.
                    if (!(status instanceof CommandStatus.OK)) {
                        return status;
                    }
                }
                return new CommandStatus.OK<>();
            } catch (SQLException e) {
                // Only the database query throws SQLException. A failed request arrives as a
                // non-OK status instead.
                return new CommandStatus.ERROR<>(e);
            }
        }
    }
}
