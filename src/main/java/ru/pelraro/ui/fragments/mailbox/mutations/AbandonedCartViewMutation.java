package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The abandoned cart plate of the letter screen, applied in the order of its priority.
 */
public class AbandonedCartViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public AbandonedCartViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void remove() {
        // Its apply shows nothing, so there is nothing to remove.
    }
}
