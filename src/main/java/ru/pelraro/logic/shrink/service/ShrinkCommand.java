package ru.pelraro.logic.shrink.service;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;

/**
 * Frees the space the mailbox data takes on the device: the files kept in the cache folder
 * (loaded attachments and pictures, which are loaded again when asked for), and reports the bytes
 * freed as an analytics event of the current account.
 */
public class ShrinkCommand extends Command<Context, CommandStatus<?>> {

    public ShrinkCommand(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final File cache = getParams().getCacheDir();
        final long before = StorageAnalyticsCommandV3.size(cache);
        final File[] files = cache.listFiles();
        for (File file : files == null ? new File[0] : files) {
            delete(file);
        }
        final JSONObject freed = new JSONObject(Map.of("freed", before - StorageAnalyticsCommandV3.size(cache)));
        return CommandStatus.await(new AccountRequestCmd(getParams(), CommonDataManager.from(getParams()).getCurrentLogin(),
                "api/v1/analytics/event", new JSONObject(Map.of("event", "shrink", "params", freed))), selector);
    }

    private static void delete(File file) {
        final File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }
}
