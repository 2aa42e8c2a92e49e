/*
 * Both ways in, the long press and the call from an activity, go through one private copy step. It
 * resolves the label from its string resource in the given context, puts a plain-text clip on the
 * system clipboard, and shows a short toast only when a toast resource was given.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Copies a text to the clipboard under a label, on a long press or when asked, and then shows its
 * toast, where it has one.
 */
public class CopyToClipboardListener implements View.OnLongClickListener {

    @StringRes
    private final int labelRes;
    private final String text;
    @StringRes
    private final int toastRes;

    public CopyToClipboardListener(@StringRes int labelRes, String text) {
        // A toast resource of 0 means no toast, and copyText checks for it.
        this(labelRes, text, 0);
    }

    public CopyToClipboardListener(@StringRes int labelRes, String text, @StringRes int toastRes) {
        this.labelRes = labelRes;
        this.text = text;
        this.toastRes = toastRes;
    }

    @Override
    public boolean onLongClick(View v) {
        copyText(v.getContext());
        // Returning true marks the long press as consumed, so no other long-click handling
        // follows.
        return true;
    }

    public void copyToClipboard(Activity activity) {
        copyText(activity);
    }

    private void copyText(Context context) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(labelRes), text));
        // Only the three-argument constructor can set a nonzero toast; the two-argument one passes
        // 0, which skips the toast.
        if (toastRes != 0) {
            Toast.makeText(context, toastRes, Toast.LENGTH_SHORT).show();
        }
    }
}
