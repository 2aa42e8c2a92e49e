package ru.pelraro.logic.plates;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plate that offers notification filters on a newsletter; remembers when it was shown and closed.
 */
public class NotificationPromoPlate {
    private static final String PREFERENCES = "notification_promo_plate";
    private static final String KEY_SHOWN = "shown";
    private static final String KEY_CLOSED = "closed";
    /**
     * The letters the plate is shown on at most, unless closed before.
     */
    private static final int MAX_SHOWS = 3;

    private final Context context;

    public NotificationPromoPlate(Context context) {
        this.context = context;
    }

    public void onShow() {
        preferences().edit().putInt(KEY_SHOWN, preferences().getInt(KEY_SHOWN, 0) + 1).apply();
    }

    public void onClose() {
        preferences().edit().putBoolean(KEY_CLOSED, true).apply();
    }

    public boolean shouldShow(String messageId, boolean isNewsletter) {
        return isNewsletter && !preferences().getBoolean(KEY_CLOSED, false) && preferences().getInt(KEY_SHOWN, 0) < MAX_SHOWS;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
