package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The trusted sender plate of the letter screen, applied in the order of its priority.
 */
public class TrustedMailsMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public TrustedMailsMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void apply() {
        host.getTrustedMailDelegate().update(host.getMessageContent());
    }

    @Override
    public void remove() {
        host.getTrustedMailDelegate().hide();
    }
}
