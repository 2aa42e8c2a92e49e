/*
 * Fetches the portal app list for the current account and caches it as a JSON array string in the
 * default shared preferences, one key per login. The request runs through the located
 * RequestArbiter, and the result is stored on the main thread. Only an OK status is saved, so a
 * failed request leaves any earlier list in place.
 */
package ru.pelraro.portal;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * Keeps the portal services of the current account, as the server lists them, in the preference
 * "portal_apps_" + login.
 */
public class PortalManager {

    private final Context context;

    public PortalManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads the services again; without force, only when none are kept for the account yet.
     */
    public void refresh(boolean force) {
        final String login = CurrentAccountUtils.getCurrentAccount(context);
        final String key = "portal_apps_" + login;
        // With no current account there is nothing to key the cache by. Without force, a key that
        // is present blocks the reload, even if it holds an old list.
        if (login == null || !force && PreferenceManager.getDefaultSharedPreferences(context).contains(key)) {
            return;
        }
        new AccountRequestCmd(context, login, "api/v1/portal/apps", null)
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.defaultScheduler(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> result) {
                        if (result instanceof CommandStatus.OK) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key,
                                    ((JSONObject) result.getData()).optJSONArray("apps").toString()).apply();
                        }
                    }
                });
    }
}
