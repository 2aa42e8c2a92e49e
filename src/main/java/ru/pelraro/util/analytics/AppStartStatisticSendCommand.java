/*
 * Reads the installed version name and pairs it with the SDK level in a JSON params object. It
 * then posts an app_start event to the analytics endpoint under the current login. The request
 * runs as a nested AccountRequestCmd through CommandStatus.await with the same executor selector,
 * and whatever await returns becomes this command's result.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

import java.util.Map;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the app start statistics once caller identification is set up: the app's version and the
 * system's, as an analytics event of the current account.
 */
public class AppStartStatisticSendCommand extends Command<CallerIdentification, CommandStatus<?>> {

    private final Context context;

    public AppStartStatisticSendCommand(Context context, CallerIdentification callerIdentification) {
        super(callerIdentification);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, no request is sent and the command ends in
            // ERROR.
            return new CommandStatus.ERROR<>();
        }
        // Map.of rejects null values, so String.valueOf turns a missing version name into the text
        // "null". sdk stays a number, for example 34.
        final JSONObject start = new JSONObject(Map.of("version", String.valueOf(version), "sdk", Build.VERSION.SDK_INT));
        return CommandStatus.await(new AccountRequestCmd(context, CommonDataManager.from(context).getCurrentLogin(),
                "api/v1/analytics/event", new JSONObject(Map.of("event", "app_start", "params", start))), selector);
    }
}
