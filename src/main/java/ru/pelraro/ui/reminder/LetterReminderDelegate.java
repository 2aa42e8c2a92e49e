package ru.pelraro.ui.reminder;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.AccountRequestCmd;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.util.log.Log;

/**
 * The reminder of a letter: picks its time and sets it.
 */
public class LetterReminderDelegate {
    private static final Log LOG = Log.getLog(LetterReminderDelegate.class);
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
        final CommonDataManager dataManager = CommonDataManager.from(fragment.requireContext());
        final String messageId = ((AbstractPlateDelegate.PlateOwner) fragment).getMessageId();
        final JSONObject body;
        try {
            body = new JSONObject().put("ids", new JSONArray().put(messageId)).put("time", time / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dataManager.executeCommandWithCallback(new AccountRequestCmd(fragment.requireContext(),
                dataManager.getCurrentLogin(), "api/v1/messages/reminder", body), command -> {
                    final Activity activity = fragment.getActivity();
                    if (!(command.getResult() instanceof CommandStatus.OK)) {
                        LOG.w("The reminder was not set", messageId);
                    } else if (activity != null) {
                        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.letter_reminder_set,
                                DateUtils.formatDateTime(activity, time, DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_SHOW_TIME)), Toast.LENGTH_SHORT).show());
                    }
                });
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
