package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The letter screen the mutations act on.
 */
public interface MailViewMutationHost {
    @NonNull
    AbstractPlateDelegate getOrderPlateDelegate();

    @NonNull
    AbstractPlateDelegate getBillPlateDelegate();

    @NonNull
    AbstractPlateDelegate getTransactionPlateDelegate();

    @NonNull
    AbstractPlateDelegate getFinesPlateDelegate();

    @NonNull
    AbstractPlateDelegate getSubscriptionPlateDelegate();

    @NonNull
    TaxiDelegate getTaxiDelegate();

    @NonNull
    MailCalendarInviteDelegate getCalendarInviteDelegate();

    boolean isPlateShownForCategory();

    void updateCategoryPlate();

    boolean shouldShowNotificationPromo();

    void showNotificationFilterPromo();
}
