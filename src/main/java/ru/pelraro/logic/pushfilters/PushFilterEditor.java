package ru.pelraro.logic.pushfilters;

import android.content.Context;

import ru.pelraro.data.entities.FolderPushFilter;
import ru.pelraro.logic.content.MailboxContextProvider;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Changes the push filters of the current account.
 */
public class PushFilterEditor {
    private final Context context;
    private final MailboxContextProvider contextProvider;

    public PushFilterEditor(Context context, MailboxContextProvider contextProvider) {
        this.context = context;
        this.contextProvider = contextProvider;
    }

    /**
     * Whether the folder's new letters raise push notifications, kept here and sent to the server.
     */
    public void setFolderPushed(long folderId, boolean pushed) {
        final String login = MailboxContextUtil.getLogin(contextProvider.getCurrentContext());
        CommonDataManager.from(context).setPushFilterEnabled(new FolderPushFilter(login, folderId, pushed), pushed);
    }
}
