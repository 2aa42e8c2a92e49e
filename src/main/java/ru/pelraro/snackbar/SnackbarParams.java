/*
 * Mutable snackbar settings whose setters return the same object for chaining; SnackbarWrapper
 * reads the package-private fields directly, while other packages use the getters.
 */
package ru.pelraro.snackbar;

import android.view.View;

/**
 * What a snackbar shows: its icon and text, how long in milliseconds, and an optional action.
 */
public class SnackbarParams {

    int icon;
    String message;
    /**
     * SnackbarWrapper passes this unchanged to Snackbar.make, so Snackbar's LENGTH constants work
     * too; if it is left unset it stays 0, which is LENGTH_LONG.
     */
    int duration;
    /**
     * While this is null, SnackbarWrapper adds no action, even if a listener is set.
     */
    String actionText;
    View.OnClickListener actionListener;

    public SnackbarParams setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public SnackbarParams setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Works the same as setMessage and writes the same field, so whichever of the two runs last
     * wins.
     */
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

    public int getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public int getDuration() {
        return duration;
    }

    public String getActionText() {
        return actionText;
    }

    public View.OnClickListener getActionListener() {
        return actionListener;
    }
}
