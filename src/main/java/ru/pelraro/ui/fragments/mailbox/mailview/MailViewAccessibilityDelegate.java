/*
 * Sets accessibility metadata on the mail header's controls and speaks delayed announcements. The
 * three button setters share setCheckable, so screen readers get each button's checked state.
 * setupAddressView sets each address bubble's description. attach must run before announce: it
 * fetches the AccessibilityManager and registers for the owner's lifecycle. The owner's onDestroy
 * then drops any pending announcement and unregisters the observer.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.uikit.view.CheckableImageView;

/**
 * What a screen reader hears of a letter's header: the flag, read and show/hide buttons as
 * checkable, each address bubble by its name and address, and, once the header is bound, its
 * subject, sender and date read out after a delay; an announcement still waiting when the view
 * goes is dropped.
 */
public class MailViewAccessibilityDelegate implements DefaultLifecycleObserver {

    /**
     * A main-looper handler, so delayed announcements run on the UI thread; onDestroy clears its
     * queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessibilityManager accessibilityManager;

    public void setFlagButton(CheckableImageView button) {
        setCheckable(button);
    }

    public void setReadButton(CheckableImageView button) {
        setCheckable(button);
    }

    public void setToggleButton(ToggleButton button) {
        setCheckable(button);
    }

    public void setupAddressView(View addressView, MailViewFragment.LetterViewType type, AddressViewModel address) {
        final String name = address.getDisplayName();
        // Uses the address alone when the name is empty or equals the address, and otherwise the
        // name, a comma and the address.
        addressView.setContentDescription(TextUtils.isEmpty(name) || name.equals(address.getEmail())
                ? address.getEmail() : name + ", " + address.getEmail());
    }

    public void attach(FragmentActivity activity, LifecycleOwner owner) {
        accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        owner.getLifecycle().addObserver(this);
    }

    public void announce(Context context, String message, long delay, TextView fromView, TextView dateView) {
        // Before attach, or while accessibility is off, nothing is queued.
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return;
        }
        final String announcement = TextUtils.join(", ", new CharSequence[]{message, fromView.getText(), dateView.getText()});
        // Clearing the queue first keeps only the newest announcement when calls come faster than
        // the delay.
        handler.removeCallbacksAndMessages(null);
        // The message, sender and date texts are joined with ", " at call time, so text changed
        // during the delay is not heard.
        handler.postDelayed(() -> fromView.announceForAccessibility(announcement), delay);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        handler.removeCallbacksAndMessages(null);
        owner.getLifecycle().removeObserver(this);
    }

    private static <T extends View & Checkable> void setCheckable(T button) {
        // Node info is rebuilt on each query, so isChecked reports the button's current state, not
        // its state at setup.
        ViewCompat.setAccessibilityDelegate(button, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(button.isChecked());
            }
        });
    }
}
