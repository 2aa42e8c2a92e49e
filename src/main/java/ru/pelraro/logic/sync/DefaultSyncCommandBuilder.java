package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * The application's SyncCommandBuilder, registered by SetUpSyncBuilder.
 */
public class DefaultSyncCommandBuilder implements SyncCommandBuilder {

    public static DefaultSyncCommandBuilder from(@NonNull Context context) {
        return (DefaultSyncCommandBuilder) Locator.locate(context, SyncCommandBuilder.class);
    }

    /**
     * Called by CommonDataManager once it is initialized. What it schedules (the background sync of
     * the push folders, by the name of PushFilterObserver and DataManager.scheduleSync) is not
     * written yet.
     */
    public void schedule() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Command<?, ?> createMessagesSyncCommand(LoadMailsParams params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Command<?, ?> createThreadsSyncCommand(LoadMailsParams params) {
        throw new UnsupportedOperationException();
    }
}
