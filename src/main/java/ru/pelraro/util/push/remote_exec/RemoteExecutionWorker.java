package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs a command the server sent in a push.
 */
public class RemoteExecutionWorker {

    /**
     * The push names the account ("login"), the request to run for it ("path") and, for a POST, its
     * JSON body ("body"); the result is the server's answer.
     */
    public static class RemoteExecutionCommand extends Command<Intent, CommandStatus<?>> {
        private final Context context;

        public RemoteExecutionCommand(Context context, Intent intent) {
            super(intent);
            this.context = context;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            final Intent intent = getParams();
            final String body = intent.getStringExtra("body");
            try {
                return CommandStatus.await(new AccountRequestCmd(context, intent.getStringExtra("login"),
                        intent.getStringExtra("path"), body == null ? null : new JSONObject(body)), selector);
            } catch (JSONException e) {
                return new CommandStatus.ERROR<>();
            }
        }
    }
}
