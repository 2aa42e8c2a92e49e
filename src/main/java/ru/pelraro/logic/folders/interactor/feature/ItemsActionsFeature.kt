/*
 * Turns list actions into work on letters. Delete, move and copy build server commands for the
 * current login and given ids and run them through the data manager, while marking changes flags
 * directly. Archive and spam are moves to fixed folders, and the all-actions take every letter of
 * the loaded adapter state. Each path ends by sending a clear to the selection feature.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.cmd.server.CopyMessagesCmd
import ru.pelraro.data.cmd.server.DeleteMessagesCmd
import ru.pelraro.data.cmd.server.MoveMessagesCmd
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.logic.folders.interactor.AbstractFolderItemsParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log

/**
 * Acts on the list's letters by their ids, on the server and in the database, which loads the list
 * again; the selection is cleared after each action. It holds nothing to reset or release.
 */
class ItemsActionsFeature(
        private val dataManager: DataManager,
        private val loadItemsFeature: LoadItemsFeature,
        private val selectItemsFeature: SelectItemsFeature,
        private val log: Log
) {

    fun deleteItems(ids: List<String>, isSelectAllFolderMode: Boolean) =
            act(DeleteMessagesCmd(dataManager.applicationContext, dataManager.currentLogin, ids))

    fun markItems(method: MarkOperation, ids: List<String>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        // The ids given are matched against the loaded letters and replaced by their generated
        // ids, which go to changeMessageFlags. An id not among the loaded MailMessage items is
        // dropped, so with nothing loaded no letter is marked.
        val messageIds = loadItemsFeature.adapterStateChannel.value?.items.orEmpty()
                .filterIsInstance<MailMessage>().filter { it.id in ids }.map { it.generatedId }
        val flags = listOf(method.flag)
        log.i("Mark ${messageIds.size} letters $method")
        // An operation with isSet true passes its one flag as added and none as removed. With
        // isSet false it is the other way round: an empty add list and the flag in the removed
        // list.
        dataManager.changeMessageFlags(dataManager.currentLogin, messageIds, if (method.isSet) flags else emptyList(),
                if (method.isSet) emptyList() else flags)
        selectItemsFeature.clearSelection()
    }

    fun markItemsWithOperation(ids: List<String>, markOperation: MarkOperation, metaThreads: List<MetaThread>,
                               isSelectAllFolderMode: Boolean) = markItems(markOperation, ids, metaThreads, isSelectAllFolderMode)

    /**
     * As with marking, the selected letters are moved by their ids: a meta thread maps no letters of its own yet.
     */
    fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean) =
            moveItems(ids, folderId, isSelectAllFolderMode)

    fun moveItems(ids: List<String>, folderId: Long, isSelectAllFolderMode: Boolean) =
            act(MoveMessagesCmd(dataManager.applicationContext, dataManager.currentLogin, ids, folderId))

    fun copyItems(folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean) =
            act(CopyMessagesCmd(dataManager.applicationContext, dataManager.currentLogin, ids, folderId))

    fun archiveItems(ids: List<String>, isSelectAllFolderMode: Boolean) =
            moveItems(ids, FolderMatcher.ARCHIVE, isSelectAllFolderMode)

    fun spamItems(ids: List<String>, isSelectAllFolderMode: Boolean) = moveItems(ids, FolderMatcher.SPAM, isSelectAllFolderMode)

    fun markAllRead(editModeController: EditModeController, params: AbstractFolderItemsParams<*>?) =
            markItems(MarkOperation.UNREAD_UNSET, letterIds(), emptyList(), true)

    fun deleteAllItems(editModeController: EditModeController, params: AbstractFolderItemsParams<*>?) =
            deleteItems(letterIds(), true)

    /**
     * Only MailMessage items count and other adapter items are skipped. With no adapter state the
     * list is empty, so the all-actions then act on no ids.
     */
    private fun letterIds() = loadItemsFeature.adapterStateChannel.value?.items.orEmpty()
            .filterIsInstance<MailMessage>().map { it.id }

    fun resetToDefault() {
    }

    fun cleanUp() {
    }

    /**
     * The selection is cleared right after the command is handed to the data manager, without
     * waiting for it to finish.
     */
    private fun act(command: Command<*, *>) {
        log.i("Execute ${command.javaClass.simpleName}")
        dataManager.executeCommand(command)
        selectItemsFeature.clearSelection()
    }
}
