package ru.pelraro.ui.reminder;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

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

    /**
     * The picker's result: the time it picked.
     */
    public void onReminderResult(Intent data) {
        setReminder(DateTimePickerDialog.getSelectedTime(data));
    }

    /**
     * The letter has its reminder at once, so its menu offers no other; the server keeps it (seconds
     * since 1970) and the reader is told of it.
     */
    public void setReminder(long time) {
        reminderTime = time;
        final Context context = fragment.requireContext().getApplicationContext();
        CommonDataManager.from(context).request("api/v1/messages/reminder", new JSONObject(Map.of("ids",
                List.of(((AbstractPlateDelegate.PlateOwner) fragment).getMessageId()), "time", time / 1000)),
                () -> Toast.makeText(context, context.getString(R.string.letter_reminder_set, DateUtils.formatDateTime(
                        context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)), Toast.LENGTH_SHORT).show());
    }

    /**
     * The letter's reminder time as its header tells; 0 is none.
     */
    public void setReminderTime(long time) {
        reminderTime = time;
    }

    public void showReminderPicker() {
        final DateTimePickerDialog picker = new DateTimePickerDialog();
        picker.setResultReceiver(fragment, RequestCode.LETTER_REMINDER);
        picker.show(fragment.getParentFragmentManager(), "LETTER_REMINDER_DLG");
    }
}
