package ru.pelraro.snackbar;

/**
 * Shows snackbars in its own place, such as a host above its screens.
 */
public interface SnackbarUpdater {
    void showSnackbar(SnackbarParams params);

    void hideSnackbar(SnackbarParams params);
}
