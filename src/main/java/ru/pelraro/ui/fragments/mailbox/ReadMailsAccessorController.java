package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.folders.interactor.ItemsListParams;

/**
 * Loads the items of the list the read mails are paged through, as their fragment asks.
 */
public interface ReadMailsAccessorController {

    void onInitialized(ItemsListParams<?> params);

    void onRefreshRequired();

    void onFolderLoginCompleted();

    void onMoreItemsRequired();
}
