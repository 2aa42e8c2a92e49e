package ru.pelraro.util.push;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Checks that the push token the server knows is the current one: the token the push transport
 * left in the preference "push_token" is sent for the current account, and the server answers
 * whether the one it knew was another. With no token the server refuses the check.
 */
public class PushTokenCheckCommand extends Command<Context, CommandStatus<?>> {

    public PushTokenCheckCommand(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final Context context = getParams();
        try {
            return CommandStatus.await(new AccountRequestCmd(context, CurrentAccountUtils.getCurrentAccount(context),
                    "api/v1/push/token", new JSONObject().put("token",
                    PreferenceManager.getDefaultSharedPreferences(context).getString("push_token", null))), selector);
        } catch (JSONException e) {
            return new CommandStatus.ERROR<>();
        }
    }
}
