package ru.pelraro.ui.addressbook.model;

import androidx.annotation.Nullable;

/**
 * When each of a list of users was last seen online.
 */
public interface UsersLastSeenInfo {

    /**
     * Seconds since 1970; null for a user never seen.
     */
    @Nullable
    Long getLastSeen(String email);
}
