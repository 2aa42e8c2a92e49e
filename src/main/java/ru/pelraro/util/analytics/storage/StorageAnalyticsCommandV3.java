package ru.pelraro.util.analytics.storage;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reports how much storage the app takes: the bytes of its databases, its cache and its files, as
 * an analytics event of the current account.
 */
public class StorageAnalyticsCommandV3 extends Command<Context, CommandStatus<?>> {

    public StorageAnalyticsCommandV3(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final Context context = getParams();
        final JSONObject sizes = new JSONObject(Map.of(
                "database", size(context.getDatabasePath("com.my.mailbox.content.db").getParentFile()),
                "cache", size(context.getCacheDir()), "files", size(context.getFilesDir())));
        return CommandStatus.await(new AccountRequestCmd(context, CommonDataManager.from(context).getCurrentLogin(),
                "api/v1/analytics/event", new JSONObject(Map.of("event", "storage", "params", sizes))), selector);
    }

    /**
     * The bytes of the file, or of all the files under the folder; 0 when there is none.
     */
    public static long size(File file) {
        final File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }
}
