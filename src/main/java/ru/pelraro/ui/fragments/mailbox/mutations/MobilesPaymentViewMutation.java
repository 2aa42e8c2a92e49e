package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The mobile payment plate of the letter screen, applied in the order of its priority.
 */
public class MobilesPaymentViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public MobilesPaymentViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void remove() {
        // Its apply shows nothing, so there is nothing to remove.
    }
}
