package ru.pelraro.logic.content.impl;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Gives whether the account denied the processing of its personal data. Aborts without a profile.
 */
class DenyPersonalDataProcessingEvaluator {
    private boolean aborted;

    @Nullable
    String evaluate(@Nullable MailboxProfile profile) {
        if (profile == null) {
            aborted = true;
            return null;
        }
        return String.valueOf(profile.isPersonalDataProcessingDenied());
    }

    boolean abort() {
        return aborted;
    }
}
