package ru.pelraro.logic.sync;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.SyncFoldersCmd;
import ru.pelraro.data.cmd.server.SyncMessagesCmd;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs the sync that a sync adapter request carries in its extras: the folders of the account of
 * "login" (the current one when absent), then the first page of its folder "folder" (the inbox
 * when absent). The first failure is the result.
 */
public class OfflineSyncCommand extends Command<Bundle, CommandStatus<?>> {

    private static final int PAGE = 60;

    private final Context context;

    public OfflineSyncCommand(Context context, Bundle extras) {
        super(extras);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final String login = getParams().getString("login", CommonDataManager.from(context).getCurrentLogin());
        try {
            final CommandStatus<?> folders = new SyncFoldersCmd(context, login).execute(selector).getOrThrow();
            if (!(folders instanceof CommandStatus.OK)) {
                return folders;
            }
            return new SyncMessagesCmd(context, new SyncMessagesCmd.Params(login,
                    getParams().getLong("folder", FolderMatcher.INBOX), 0, PAGE)).execute(selector).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
