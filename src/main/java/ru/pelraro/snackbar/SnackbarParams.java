package ru.pelraro.snackbar;

import android.view.View;

/**
 * What a snackbar shows: its text, how long in milliseconds, and an optional action.
 */
public class SnackbarParams {

    String message;
    int duration;
    String actionText;
    View.OnClickListener actionListener;

    public SnackbarParams setMessage(String message) {
        this.message = message;
        return this;
    }

    public SnackbarParams setText(String text) {
        return setMessage(text);
    }

    public SnackbarParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarParams setAction(String actionText, View.OnClickListener actionListener) {
        this.actionText = actionText;
        this.actionListener = actionListener;
        return this;
    }
}
