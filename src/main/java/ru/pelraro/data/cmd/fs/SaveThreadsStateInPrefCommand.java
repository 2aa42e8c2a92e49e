/*
 * onExecute resolves the login from the params' MailboxContext and hands it, with the
 * threadsEnabled flag, to ThreadPreferenceActivity.setThreadsEnabled, then reports OK; there is no
 * database or server step.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Stores whether threads are on for the context's account in the preferences.
 */
public class SaveThreadsStateInPrefCommand extends Command<SaveThreadsStateInPrefCommand.Params, CommandStatus<?>> {

    /**
     * Kept as passed in, not converted to the application context.
     */
    private final Context context;

    public SaveThreadsStateInPrefCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final Params params = getParams();
        // The preference call returns no result or failure status, so the command has no ERROR
        // path of its own.
        ThreadPreferenceActivity.setThreadsEnabled(context, MailboxContextUtil.getLogin(params.mailboxContext),
                params.threadsEnabled);
        return new CommandStatus.OK<>();
    }

    public static class Params {
        private final MailboxContext mailboxContext;
        private final boolean threadsEnabled;

        public Params(MailboxContext mailboxContext, boolean threadsEnabled) {
            this.mailboxContext = mailboxContext;
            this.threadsEnabled = threadsEnabled;
        }
    }
}
