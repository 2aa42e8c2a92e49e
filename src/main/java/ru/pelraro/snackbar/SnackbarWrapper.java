package ru.pelraro.snackbar;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows snackbars at the bottom of a fragment's view.
 */
public class SnackbarWrapper {

    private final Fragment fragment;

    private SnackbarWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    public static SnackbarWrapper from(Fragment fragment) {
        return new SnackbarWrapper(fragment);
    }

    /**
     * Nothing is shown while the fragment has no view.
     */
    public void show(SnackbarParams params) {
        if (fragment.getView() == null) {
            return;
        }
        final Snackbar snackbar = Snackbar.make(fragment.getView(), params.message, params.duration);
        if (params.actionText != null) {
            snackbar.setAction(params.actionText, params.actionListener);
        }
        snackbar.show();
    }
}
