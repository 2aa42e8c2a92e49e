package ru.pelraro.util;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Keeps the app's launcher shortcuts in step with the accounts.
 */
public class ShortcutUpdater {

    private final Context context;

    public ShortcutUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Publishes the app's shortcuts again after an account change, so the launcher shows them
     * anew.
     */
    public void updateShortcuts() {
        ShortcutManagerCompat.updateShortcuts(context, ShortcutManagerCompat.getDynamicShortcuts(context));
    }

    /**
     * Drops the shortcuts once no account is left for them to open.
     */
    public void removeShortcuts() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
    }
}
