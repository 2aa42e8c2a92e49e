/*
 * Stacks a DatePicker above a TimePicker in one vertical layout inside an alert dialog. Pressing
 * OK merges both pickers' values into one instant and sends it through
 * ResultReceiverDialog.sendResult as RESULT_OK, with the time stored under EXTRA_TIME. The
 * receiver reads it back with getSelectedTime. Closing the dialog any other way sends nothing.
 */
package ru.pelraro.ui.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import java.util.Calendar;
import java.util.Date;

import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * The dialog that picks a date and time; the time picked goes back as the dialog's result.
 */
public class DateTimePickerDialog extends ResultReceiverDialog {

    private static final String EXTRA_TIME = "extra_time";

    /**
     * The time picked, in milliseconds since 1970.
     */
    public static long getSelectedTime(Intent data) {
        // Returns 0 when the intent has no such extra.
        return data.getLongExtra(EXTRA_TIME, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker date = new DatePicker(requireContext());
        final TimePicker time = new TimePicker(requireContext());
        final LinearLayout pickers = new LinearLayout(requireContext());
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(date);
        pickers.addView(time);
        return new AlertDialog.Builder(requireContext())
                .setView(pickers)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Calendar.getInstance uses the device's default time zone, so the picked
                    // wall-clock values become an instant in that zone.
                    final Calendar picked = Calendar.getInstance();
                    // DatePicker's month is zero-based, as Calendar's is. Seconds are set to 0
                    // here and milliseconds next, because the calendar starts at the current
                    // moment and this call leaves its millisecond field as it was.
                    picked.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute(), 0);
                    picked.set(Calendar.MILLISECOND, 0);
                    sendResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TIME, picked.getTimeInMillis()));
                })
                .create();
    }

    /**
     * Told of the picked date and time, and when the picker shows or hides.
     */
    public interface DateTimePickerObserver {
        void onDateTimeSelected(Date startDate, Date selectedDate, String tag);

        void onPickerVisibilityChanged(boolean visible);
    }
}
