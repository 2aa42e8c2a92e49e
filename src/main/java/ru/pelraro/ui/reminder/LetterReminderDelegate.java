package ru.pelraro.ui.reminder;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The reminder of a letter: picks its time and sets it.
 */
public class LetterReminderDelegate {
    private final Fragment fragment;

    public LetterReminderDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean hasReminder() {
        throw new UnsupportedOperationException();
    }

    public void onReminderResult(Intent data) {
        throw new UnsupportedOperationException();
    }

    public void setReminder(long time) {
        throw new UnsupportedOperationException();
    }

    public void setReminderTime(long time) {
        throw new UnsupportedOperationException();
    }

    public void showReminderPicker() {
        throw new UnsupportedOperationException();
    }
}
