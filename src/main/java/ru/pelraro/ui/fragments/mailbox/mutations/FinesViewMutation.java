package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The fines plate of the letter screen, applied in the order of its priority.
 */
public class FinesViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public FinesViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void remove() {
        // the fines plate shows as the letter's header comes (onHeaderInfoChanged)
        host.getFinesPlateDelegate().onDestroyView();
    }
}
