/*
 * Gives each mutation of the letter screen one handle on that screen, through which it reads the
 * message content or a plate delegate and calls show, update, hide or onDestroyView on it. The
 * checks come before their actions: isPlateShownForCategory before updateCategoryPlate,
 * shouldShowNotificationPromo before showNotificationFilterPromo.
 */
package ru.pelraro.ui.fragments.mailbox.mutations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.data.entities.MailMessageContent;

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.calendarInvite.MailCalendarInviteDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The letter screen the mutations act on.
 */
public interface MailViewMutationHost extends AbstractPlateDelegate.PlateViewOwner,
        TrustedMailViewDelegate.TrustedMailOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner {
    @NonNull
    FragmentActivity requireActivity();

    /**
     * ReceiptViewMutation drives this delegate, with onHeaderInfoChanged on apply and
     * onDestroyView on remove.
     */
    @NonNull
    AbstractPlateDelegate getOrderPlateDelegate();

    @NonNull
    AbstractPlateDelegate getBillPlateDelegate();

    @NonNull
    AbstractPlateDelegate getTransactionPlateDelegate();

    /**
     * FinesViewMutation calls onDestroyView on this delegate in its remove.
     */
    @NonNull
    AbstractPlateDelegate getFinesPlateDelegate();

    @NonNull
    AbstractPlateDelegate getSubscriptionPlateDelegate();

    @NonNull
    TaxiDelegate getTaxiDelegate();

    @NonNull
    MailCalendarInviteDelegate getCalendarInviteDelegate();

    /**
     * May be null: PhishingViewMutation checks for that, while the feedback and parent plates pass
     * it to their delegates as it is.
     */
    @Nullable
    MailMessageContent getMessageContent();

    @NonNull
    PhishingViewDelegate getPhishingDelegate();

    boolean isPlateShownForCategory();

    void updateCategoryPlate();

    boolean shouldShowNotificationPromo();

    void showNotificationFilterPromo();
}
