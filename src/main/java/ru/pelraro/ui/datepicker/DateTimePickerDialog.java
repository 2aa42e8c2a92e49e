package ru.pelraro.ui.datepicker;

import java.util.Date;

/**
 * The dialog that picks a date and time.
 */
public class DateTimePickerDialog {

    /**
     * Told of the picked date and time, and when the picker shows or hides.
     */
    public interface DateTimePickerObserver {
        void onDateTimeSelected(Date startDate, Date selectedDate, String tag);

        void onPickerVisibilityChanged(boolean visible);
    }
}
