/*
 * Wraps a payment details push as a command. When it runs, it passes the push's order, login, fee,
 * status, type and item count to CommonDataManager's payment status update, and then reports OK.
 */
package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Applies a payment details push.
 */
public class UpdatePaymentMetaWorker {

    public static class UpdateMetaWrapCommand extends Command<UpdatePaymentMetaPushMessage, CommandStatus<?>> {

        private final Context context;

        public UpdateMetaWrapCommand(Context context, UpdatePaymentMetaPushMessage message) {
            super(message);
            this.context = context;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            final UpdatePaymentMetaPushMessage push = getParams();
            // This is the same update the order status command makes, but with the push's own fee
            // and count in place of null and zero; the fee is a Long, so it can still be null
            // here.
            CommonDataManager.from(context).updatePaymentStatus(push.getOrderId(), push.getLogin(), push.getFee(),
                    push.getStatus(), push.getType(), push.getCount());
            return new CommandStatus.OK<>();
        }
    }
}
