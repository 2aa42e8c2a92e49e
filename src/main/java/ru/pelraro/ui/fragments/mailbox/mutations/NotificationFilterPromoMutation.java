package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The notification filter promo of the letter screen, applied in the order of its priority.
 */
public class NotificationFilterPromoMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public NotificationFilterPromoMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void apply() {
        if (host.shouldShowNotificationPromo()) {
            host.showNotificationFilterPromo();
        }
    }

    @Override
    public void remove() {
        // The promo leaves by its own close button only.
    }
}
