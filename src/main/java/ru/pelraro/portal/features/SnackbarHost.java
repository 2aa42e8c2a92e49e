package ru.pelraro.portal.features;

import androidx.annotation.StringRes;

/**
 * A screen that shows a message in a snackbar.
 */
public interface SnackbarHost {
    void showSnackbar(@StringRes int messageRes);
}
