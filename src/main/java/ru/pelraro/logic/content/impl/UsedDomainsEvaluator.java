package ru.pelraro.logic.content.impl;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Set;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Gives the domain of the account for analytics: the domain itself when it is one of the mail
 * domains, "other" for any other. Aborts without a profile or before the domains are loaded.
 */
class UsedDomainsEvaluator {
    private final Set<String> domains;
    private boolean aborted;

    UsedDomainsEvaluator(@Nullable Set<String> domains) {
        this.domains = domains;
    }

    @Nullable
    String evaluate(@Nullable MailboxProfile profile) {
        if (profile == null || domains == null) {
            aborted = true;
            return null;
        }
        final String login = profile.getLogin();
        final String domain = login.substring(login.lastIndexOf('@') + 1).toLowerCase(Locale.ROOT);
        return domains.contains(domain) ? domain : "other";
    }

    boolean abort() {
        return aborted;
    }
}
