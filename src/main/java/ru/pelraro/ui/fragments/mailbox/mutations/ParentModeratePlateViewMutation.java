package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The parent approval plate of the letter screen, applied in the order of its priority.
 */
public class ParentModeratePlateViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public ParentModeratePlateViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void apply() {
        host.getParentModerateDelegate().update(host.getMessageContent());
    }

    @Override
    public void remove() {
        host.getParentModerateDelegate().hide();
    }
}
