package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.data.entities.SmartReplyInfo;

/**
 * Loads the smart replies of a letter.
 */
public class FastReplyPresenter {

    private Fragment host;

    /**
     * The screen the reply is shown on.
     */
    public FastReplyPresenter forHost(Fragment host) {
        this.host = host;
        return this;
    }

    public void showReply(ReplyContainer container, @Nullable String text) {
        throw new UnsupportedOperationException();
    }

    /**
     * Told when a letter's smart replies have loaded.
     */
    public interface SmartReplyLoadedListener {
        void showSmartReplies(@NonNull String from, @NonNull SmartReplyInfo info, @NonNull String accountName);
    }
}
