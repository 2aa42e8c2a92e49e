/*
 * Keeps one dynamic launcher shortcut in step with the current account. It is removed when no
 * account is signed in; otherwise it is pushed with the login as its label and an intent that
 * composes a mail to that login.
 */
package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.Collections;

import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Points the launcher shortcut for writing to oneself at the current account, or drops it when
 * there is none.
 */
public class UpdateMailToMyselfShortcut extends Command<Context, CommandStatus<?>> {

    /**
     * Used for both push and removal, so the one shortcut is replaced or dropped and never
     * duplicated.
     */
    private static final String SHORTCUT_ID = "mail_to_myself";

    public UpdateMailToMyselfShortcut(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        final Context context = getParams();
        final String login = CurrentAccountUtils.getCurrentAccount(context);
        if (login == null) {
            // Removing a shortcut that does not exist still ends with OK.
            ShortcutManagerCompat.removeDynamicShortcuts(context, Collections.singletonList(SHORTCUT_ID));
            return new CommandStatus.OK<>();
        }
        // Uri.fromParts builds a mailto URI whose address is the login, and ACTION_SENDTO opens a
        // mail composer for it.
        final ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                .setShortLabel(login)
                .setIntent(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", login, null)))
                .build();
        // A false answer from pushDynamicShortcut becomes an ERROR status with no cause attached.
        return ShortcutManagerCompat.pushDynamicShortcut(context, shortcut) ? new CommandStatus.OK<>()
                : new CommandStatus.ERROR<>();
    }
}
