package ru.pelraro.ui.fragments.mailbox.mutations;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * The phishing warning plate of the letter screen, applied in the order of its priority.
 */
public class PhishingViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public PhishingViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    @Override
    public void apply() {
        final MailMessageContent content = host.getMessageContent();
        if (content != null && content.isMaybePhishing()) {
            host.getPhishingDelegate().show(content.getId());
        }
    }

    @Override
    public void remove() {
        host.getPhishingDelegate().hide();
    }
}
