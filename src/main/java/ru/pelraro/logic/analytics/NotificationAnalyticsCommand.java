/*
 * Reports the state of notifications to the server. onExecute has the manager collect a snapshot,
 * wraps it as the params of a "notifications" event, and posts it to the analytics endpoint as a
 * request for the current login. The command's status is the status of that request.
 */
package ru.pelraro.logic.analytics;

import org.json.JSONObject;

import java.util.Map;

import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends what the notification analytics collected, as an analytics event of the current account.
 */
public class NotificationAnalyticsCommand extends Command<NotificationAnalyticsManager, CommandStatus<?>> {

    public NotificationAnalyticsCommand(NotificationAnalyticsManager manager) {
        super(manager);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        // The manager is the command's params, so the snapshot is taken when the command runs, not
        // when it is built.
        return CommandStatus.await(new AccountRequestCmd(getParams().context,
                CommonDataManager.from(getParams().context).getCurrentLogin(), "api/v1/analytics/event",
                new JSONObject(Map.of("event", "notifications", "params", getParams().collect()))), selector);
    }
}
