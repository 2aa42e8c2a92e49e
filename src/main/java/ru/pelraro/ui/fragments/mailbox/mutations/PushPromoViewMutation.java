package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The push notifications promo plate of the letter screen, applied in the order of its priority.
 */
public class PushPromoViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public PushPromoViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void apply() {
        host.getPushPromoDelegate().update();
    }

    @Override
    public void remove() {
        host.getPushPromoDelegate().hide();
    }
}
