package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * Builds the commands that sync a folder's messages or threads with the server.
 */
public interface SyncCommandBuilder {

    static SyncCommandBuilder from(@NonNull Context context) {
        return Locator.locate(context, SyncCommandBuilder.class);
    }

    Command<?, ?> createMessagesSyncCommand(LoadMailsParams params);

    Command<?, ?> createThreadsSyncCommand(LoadMailsParams params);
}
