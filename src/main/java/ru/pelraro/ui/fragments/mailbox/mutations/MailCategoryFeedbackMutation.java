package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The category feedback plate of the letter screen, applied in the order of its priority.
 */
public class MailCategoryFeedbackMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public MailCategoryFeedbackMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void apply() {
        host.getCategoryFeedbackDelegate().update(host.getMessageContent());
    }

    @Override
    public void remove() {
        host.getCategoryFeedbackDelegate().hide();
    }
}
