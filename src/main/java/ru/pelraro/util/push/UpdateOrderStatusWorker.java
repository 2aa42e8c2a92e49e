/*
 * Wraps an order status push as a command. When it runs, it writes the push's status and type for
 * the order and login through CommonDataManager, with no fee and a count of zero, and then reports
 * OK.
 */
package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Applies an order status push.
 */
public class UpdateOrderStatusWorker {

    public static class UpdateOrderStatusCmd extends Command<OrderPush, CommandStatus<?>> {

        private final Context context;

        public UpdateOrderStatusCmd(Context context, OrderPush orderPush) {
            super(orderPush);
            this.context = context;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            final OrderPush push = getParams();
            // Null fee and zero items are passed because an order push has no getters for either;
            // whatever the update returns is not read.
            CommonDataManager.from(context).updatePaymentStatus(push.getOrderId(), push.getLogin(), null,
                    push.getStatus(), push.getType(), 0);
            return new CommandStatus.OK<>();
        }
    }
}
