package ru.pelraro.ui.reminder;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The reminder of a letter: picks its time and sets it.
 */
public class LetterReminderDelegate {
    private final Fragment fragment;
    private long reminderTime;

    public LetterReminderDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean hasReminder() {
        return reminderTime > 0;
    }

    public void onReminderResult(Intent data) {
        throw new UnsupportedOperationException();
    }

    public void setReminder(long time) {
        throw new UnsupportedOperationException();
    }

    /**
     * The letter's reminder time as its header tells; 0 is none.
     */
    public void setReminderTime(long time) {
        reminderTime = time;
    }

    public void showReminderPicker() {
        throw new UnsupportedOperationException();
    }
}
