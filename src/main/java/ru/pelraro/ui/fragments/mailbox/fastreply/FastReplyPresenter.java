package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.SmartReplyInfo;

/**
 * Loads the smart replies of a letter.
 */
public class FastReplyPresenter {

    /**
     * Told when a letter's smart replies have loaded.
     */
    public interface SmartReplyLoadedListener {
        void showSmartReplies(@NonNull String from, @NonNull SmartReplyInfo info, @NonNull String accountName);
    }
}
