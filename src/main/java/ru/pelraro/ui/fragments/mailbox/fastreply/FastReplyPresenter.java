package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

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

    /**
     * Asks for the letter's smart replies; the host shows them once they come, if it is still added.
     */
    public void showReply(ReplyContainer container, @Nullable String text) {
        final DataManager dataManager = CommonDataManager.from(host.requireContext());
        dataManager.loadSmartReplies(container, container.getMessageId(), (replyContainer, info) -> {
            if (host.isAdded()) {
                ((SmartReplyLoadedListener) host).showSmartReplies(container.getTo(), info, dataManager.getCurrentLogin());
            }
        });
    }

    /**
     * Told when a letter's smart replies have loaded.
     */
    public interface SmartReplyLoadedListener {
        void showSmartReplies(@NonNull String from, @NonNull SmartReplyInfo info, @NonNull String accountName);
    }
}
