package ru.pelraro.ui.fragments.mailbox.mutations;

/**
 * The category plate of the letter screen, applied in the order of its priority.
 */
public class CategoryViewMutation implements Mutation {
    private final int priority;
    private final MailViewMutationHost host;

    public CategoryViewMutation(int priority, MailViewMutationHost host) {
        this.priority = priority;
        this.host = host;
    }

    /**
     * The plate shows where the configuration offers it for the letter's category, or its lack.
     */
    @Override
    public void apply() {
        if (host.isPlateShownForCategory()) {
            host.updateCategoryPlate();
        }
    }

    @Override
    public void remove() {
        // The plate is bound again, or cleared, by the next updateCategoryPlate.
    }
}
