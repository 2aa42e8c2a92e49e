package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs a command on behalf of an account, and only while the account is signed in: once its
 * password is gone from the account manager (signed out or removed), the command is not run and
 * the wrapper fails. The wrapper's result is the command's.
 */
public class AuthorizedCommandImpl extends CommandGroup {

    private final Context context;
    private final String login;

    private AuthorizedCommandImpl(Context context, String login, Command<?, ?> command) {
        this.context = context;
        this.login = login;
        addCommand(command);
    }

    public static AuthorizedCommandImpl wrap(Context context, String login, MailboxProfile profile,
                                             Command<?, ?> command) {
        return new AuthorizedCommandImpl(context.getApplicationContext(), login, command);
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        if (MailboxProfile.isUnauthorized(login, Authenticator.getAccountManagerWrapper(context))) {
            throw new IllegalStateException("Account " + login + " is not signed in");
        }
        return super.onExecute(selector);
    }
}
