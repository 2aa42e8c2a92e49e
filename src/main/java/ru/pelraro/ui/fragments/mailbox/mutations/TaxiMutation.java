package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The taxi ride plate of the letter screen, applied in the order of its priority.
 */
public class TaxiMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public TaxiMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void apply() {
        host.getTaxiDelegate().update(host.requireActivity(), host);
    }

    @Override
    public void remove() {
        host.getTaxiDelegate().hide();
    }
}
