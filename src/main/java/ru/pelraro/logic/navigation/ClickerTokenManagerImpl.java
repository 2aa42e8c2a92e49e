/*
 * Asks the server for an account's token with a command run through the request arbiter. On an OK
 * status, it writes the response's "token" field to the account manager's user data. Nothing is
 * returned, so callers see the token only by reading that user data later.
 */
package ru.pelraro.logic.navigation;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * Gets the token that signs the app's links for an account and keeps it as the account's
 * "clicker_token" user data.
 */
public class ClickerTokenManagerImpl {

    private final Context context;

    public ClickerTokenManagerImpl(Context context) {
        // The application context is kept so the instance, which the locator hands out and may
        // outlive a screen, holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ClickerTokenManagerImpl from(Context context) {
        return Locator.locate(context, ClickerTokenManagerImpl.class);
    }

    public void requestToken(String login) {
        new AccountRequestCmd(context, login, "api/v1/account/clicker_token", new JSONObject())
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.defaultScheduler(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> result) {
                        // Any other status leaves the stored token unchanged, and no error is
                        // reported.
                        if (result instanceof CommandStatus.OK) {
                            Authenticator.getAccountManagerWrapper(context).setUserData(new Account(login, "com.my.mail"),
                                    "clicker_token", ((JSONObject) result.getData()).optString("token"));
                        }
                    }
                });
    }
}
