package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes what was stored for the profile under its previous transport before the switch.
 */
public class SwitchTransportCleanupCommand extends Command<MailboxProfile, CommandStatus<?>> {

    private final Context context;

    public SwitchTransportCleanupCommand(Context context, MailboxProfile profile) {
        super(profile);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
