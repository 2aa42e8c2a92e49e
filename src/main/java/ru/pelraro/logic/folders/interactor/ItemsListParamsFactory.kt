package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager

/**
 * Makes the params of the list a mailbox context shows: its account's folder's items.
 */
class ItemsListParamsFactory(configuration: Configuration, dataManager: DataManager) {

    fun create(contextInfo: MailboxContextInfo, isSubMetathread: Boolean): ItemsListParams<*> =
            FolderItemsParams(contextInfo.folderId, true, contextInfo.login)
}
