package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Gives the meta threads option stored for the account. Aborts without a profile or when the
 * account has no option stored.
 */
class IsMetaThreadsEnabledEvaluator {
    private final Context context;
    private boolean aborted;

    IsMetaThreadsEnabledEvaluator(Context context) {
        this.context = context;
    }

    @Nullable
    String evaluate(@Nullable MailboxProfile profile) {
        final String value = profile == null ? null : Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(profile.getLogin(), "com.my.mail"), "meta_threads_enabled");
        aborted = value == null;
        return value;
    }

    boolean abort() {
        return aborted;
    }
}
