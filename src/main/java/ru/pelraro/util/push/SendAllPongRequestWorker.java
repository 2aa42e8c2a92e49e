package ru.pelraro.util.push;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Answers every ping the server is waiting on.
 */
public class SendAllPongRequestWorker {

    /**
     * One pong for all the current account's waiting pings; the server answers how many it had.
     */
    public static class SendPongRequestCommand extends Command<Context, CommandStatus<?>> {

        public SendPongRequestCommand(Context context) {
            super(context);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            return CommandStatus.await(new AccountRequestCmd(getParams(),
                    CurrentAccountUtils.getCurrentAccount(getParams()), "api/v1/push/pongs", new JSONObject()), selector);
        }
    }
}
