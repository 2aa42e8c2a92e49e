package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The calendar invitation plate of the letter screen, applied in the order of its priority.
 */
public class PlateInviteViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public PlateInviteViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void remove() {
        // Its apply shows nothing, so there is nothing to remove.
    }
}
