/*
 * Builds a popup whose content is one vertical LinearLayout of text rows for a single address. The
 * constructor adds the rows in a fixed order, and the mute row depends on the address's current
 * state. Each row's click closes the popup first and then passes the address's email to the
 * matching listener method.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

/**
 * The actions on one address of a letter, shown under its bubble on a long press: copy it, write
 * to it, find its letters, and mute or unmute its notifications. An action closes the popup.
 */
public class BubblePopupWindow extends PopupWindow {

    public interface BubbleActionsListener {
        void copyEmailToClipboard(String email);

        void shareEmailTo(String email);

        void searchByFrom(String email);

        /**
         * isNotificationEnabled is the state the user asked for: the unmute row passes true, the
         * mute row passes false.
         */
        void onContactNotificationAction(String email, boolean isNotificationEnabled);
    }

    private final FragmentActivity activity;
    private final LinearLayout actions;

    public BubblePopupWindow(FragmentActivity activity, AddressViewModel address, BubbleActionsListener listener) {
        // Passing true makes the popup focusable; with the white background and
        // setOutsideTouchable below, a touch outside closes it.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        actions = (LinearLayout) getContentView();
        actions.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        final String email = address.getEmail();
        addAction(R.string.action_email_copy, () -> listener.copyEmailToClipboard(email));
        addAction(R.string.action_email_send, () -> listener.shareEmailTo(email));
        addAction(R.string.action_email_find, () -> listener.searchByFrom(email));
        // Only one of the unmute and mute rows is added, so the popup always has four rows.
        if (address.isMuted()) {
            addAction(R.string.action_email_unmute, () -> listener.onContactNotificationAction(email, true));
        } else {
            addAction(R.string.action_email_mute, () -> listener.onContactNotificationAction(email, false));
        }
    }

    private void addAction(@StringRes int title, Runnable action) {
        final TextView item = new TextView(activity);
        // Turns 12 dp into pixels for this screen, for example 36 px at density 3.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setText(title);
        item.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        // Rows stack in the order they are added, so the constructor's call order sets the order
        // on screen.
        actions.addView(item);
    }
}
