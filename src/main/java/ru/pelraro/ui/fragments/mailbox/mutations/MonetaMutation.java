package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The money transfer plate of the letter screen, applied in the order of its priority.
 */
public class MonetaMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public MonetaMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void remove() {
        // Its apply shows nothing, so there is nothing to remove.
    }
}
