package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;

/**
 * The helpers of the accounts. Listeners added for a helper's index are told when that helper
 * changes and asked to save its state.
 */
public interface HelpersRepository {

    void addUpdateListener(int helperIndex, HelperUpdateListener listener);

    interface HelperUpdateListener {
        void saveHelperState(MailboxContext context, Helper helper);

        void onHelperChanged(MailboxContext context, Helper helper);
    }

    /**
     * Told how a change of a helper went.
     */
    interface UpdateOperationListener {
    }
}
