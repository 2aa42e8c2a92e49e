package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The receipt plate of the letter screen, applied in the order of its priority.
 */
public class ReceiptViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public ReceiptViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void remove() {
        // Applying the mutations shows nothing yet (applyMutations), so there is nothing to remove.
    }
}
