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
    public void apply() {
        // the receipt shows with the order plate, once the letter it names is loaded
        host.getOrderPlateDelegate().onHeaderInfoChanged();
    }

    @Override
    public void remove() {
        host.getOrderPlateDelegate().onDestroyView();
    }
}
