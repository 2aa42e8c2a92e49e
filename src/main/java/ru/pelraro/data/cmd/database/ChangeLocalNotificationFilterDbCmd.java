package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Turns the notifications of one account on or off for the login.
 */
public class ChangeLocalNotificationFilterDbCmd extends DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params,
        AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> {

    public ChangeLocalNotificationFilterDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }

    public static class Params {
        private final String login;
        private final String account;
        private final boolean sync;

        public Params(String login, String account, boolean sync) {
            this.login = login;
            this.account = account;
            this.sync = sync;
        }
    }
}
