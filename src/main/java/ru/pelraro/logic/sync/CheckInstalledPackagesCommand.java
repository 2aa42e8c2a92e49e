/*
 * Reports to the server which configured packages are installed on the device. The body maps each
 * item's id to whether the package manager knows its package name, and the server's "checked"
 * count becomes the command's result. The login and its token are resolved once, in the public
 * constructor, and passed together to ServerCommand.
 */
package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.server.ServerCommand;

/**
 * Checks which of the configured packages are installed and tells the server, as the current
 * account's, under each package's id. The result is how many the server took.
 */
public class CheckInstalledPackagesCommand extends ServerCommand<List<Configuration.PackageCheckerItem>, Integer> {

    public CheckInstalledPackagesCommand(Context context, List<Configuration.PackageCheckerItem> packages) {
        // The current account may be absent. The nullable login then goes to both the login and
        // token arguments.
        this(context, packages, CurrentAccountUtils.getCurrentAccount(context));
    }

    private CheckInstalledPackagesCommand(Context context, List<Configuration.PackageCheckerItem> packages,
            @Nullable String login) {
        super(context, packages, "api/v1/packages/installed", login, getToken(context, login));
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        final JSONObject installed = new JSONObject();
        for (Configuration.PackageCheckerItem item : getParams()) {
            // JSONObject.put replaces existing keys, so two items with the same id keep only the
            // later answer. An item {id "a", package "com.x"} that is installed yields
            // {"packages":{"a":true}}.
            installed.put(item.getId(), isInstalled(item.getPackageName()));
        }
        return new JSONObject().put("packages", installed);
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flags 0 ask only whether the package exists. A NameNotFoundException means it is not
            // installed.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected Integer onResponse(JSONObject answer) throws JSONException {
        // getInt throws JSONException when "checked" is missing or not a number.
        return answer.getInt("checked");
    }
}
