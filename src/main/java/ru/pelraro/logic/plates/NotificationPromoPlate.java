package ru.pelraro.logic.plates;

import android.content.Context;

/**
 * The plate that offers notification filters on a newsletter; remembers when it was shown and closed.
 */
public class NotificationPromoPlate {
    private final Context context;

    public NotificationPromoPlate(Context context) {
        this.context = context;
    }

    public void onShow() {
        throw new UnsupportedOperationException();
    }

    public void onClose() {
        throw new UnsupportedOperationException();
    }

    public boolean shouldShow(String messageId, boolean isNewsletter) {
        throw new UnsupportedOperationException();
    }
}
