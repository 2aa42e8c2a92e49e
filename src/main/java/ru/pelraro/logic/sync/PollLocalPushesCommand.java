package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Shows the local pushes that are due: for each account, the letters whose reminder time has come,
 * as the server hands them out once. A letter's notification is posted under its account as the
 * tag and its id's hash as the id, in the account's new mail channel.
 */
public class PollLocalPushesCommand extends Command<Context, CommandStatus<?>> {

    public PollLocalPushesCommand(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final Context context = getParams();
        for (MailboxProfile profile : CommonDataManager.from(context).getAllProfiles()) {
            final CommandStatus<?> status = CommandStatus.await(new AccountRequestCmd(context, profile.getLogin(),
                    "api/v1/push/local", new JSONObject()), selector);
            if (!(status instanceof CommandStatus.OK)) {
                return status;
            }
            try {
                final JSONArray due = ((JSONObject) status.getData()).getJSONArray("messages");
                for (int i = 0; i < due.length(); i++) {
                    final JSONObject letter = due.getJSONObject(i);
                    NotificationManagerCompat.from(context).notify(profile.getLogin(), letter.getString("id").hashCode(),
                            new NotificationCompat.Builder(context, "new_message_" + profile.getLogin())
                                    .setSmallIcon(android.R.drawable.ic_dialog_email)
                                    .setContentTitle(letter.optString("subject"))
                                    .setContentText(letter.optString("from"))
                                    .setAutoCancel(true)
                                    .build());
                }
            } catch (JSONException e) {
                return new CommandStatus.ERROR<>(e);
            }
        }
        return new CommandStatus.OK<>();
    }
}
