package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.TimeUtils;

/**
 * Loads the smart replies of the account's newest letters ahead of time.
 */
public class PrefetchSmartReplyCmd extends Command<MailboxContext, CommandStatus<?>> {

    private final Context context;
    private final TimeUtils.Time time;

    public PrefetchSmartReplyCmd(Context context, MailboxContext mailboxContext, TimeUtils.Time time) {
        super(mailboxContext);
        this.context = context;
        this.time = time;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
