package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Applies an order status push.
 */
public class UpdateOrderStatusWorker {

    public static class UpdateOrderStatusCmd extends Command<OrderPush, CommandStatus<?>> {

        public UpdateOrderStatusCmd(Context context, OrderPush orderPush) {
            super(orderPush);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            throw new UnsupportedOperationException();
        }
    }
}
