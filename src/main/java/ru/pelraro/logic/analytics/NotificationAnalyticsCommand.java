package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends what the notification analytics collected.
 */
public class NotificationAnalyticsCommand extends Command<NotificationAnalyticsManager, CommandStatus<?>> {

    public NotificationAnalyticsCommand(NotificationAnalyticsManager manager) {
        super(manager);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }
}
