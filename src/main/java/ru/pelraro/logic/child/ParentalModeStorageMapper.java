package ru.pelraro.logic.child;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The parental mode is stored with the account under its name; an account without one is OFF.
 */
public class ParentalModeStorageMapper {

    @NonNull
    public static ParentalMode fromStorageValue(@Nullable String value) {
        return value == null ? ParentalMode.OFF : ParentalMode.valueOf(value);
    }
}
