/*
 * Declares the contract of a mail items list. It has output channels for drawer, adapter, bottom
 * bar, ads, loading, selection and action bar state, an event flow for action dialogs, and methods
 * that load, page, refresh and act on items. Callers feed params in through loadItems, setParams
 * or reset and read the results off the channels.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.ActionDialog
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

/**
 * A list of mail items: it loads them for its params, pages and refreshes them, and acts on them.
 * Its states go out through the channels.
 */
interface ItemsListInteractor {
    val itemsDrawerStateChannel: DataChannel<ItemsDrawerState>
    val adapterStateChannel: DataChannel<AdapterState>
    val bottomBarStateChannel: DataChannel<BottomBarState>
    val adsStateChannel: DataChannel<StateForAds>
    val loadingChannel: DataChannel<Boolean>
    /**
     * The update and refresh channels carry Unit, so they only signal that something happened and
     * carry no data.
     */
    val itemsUpdateChannel: DataChannel<Unit>
    val itemsRefreshChannel: DataChannel<Unit>
    val selectionEventChannel: DataChannel<SelectionEvent>
    val actionBarStateChannel: DataChannel<ActionBarState>
    val actionDialogFlow: MutableEventFlow<ActionDialog>
    val editModeDelegate: EditModeDelegate
    val isEditMode: Boolean

    fun deleteItems(ids: List<String>, isSelectAllFolderMode: Boolean)

    fun markItems(method: MarkOperation, ids: List<String>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean)

    /**
     * Takes the same arguments as markItems but in a different order, so each call must match its
     * own signature.
     */
    fun markItemsWithOperation(ids: List<String>, markOperation: MarkOperation, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean)

    /**
     * Meta threads are passed separately from the plain ids, together with the target folder id.
     */
    fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean)

    fun moveItems(ids: List<String>, folderId: Long, isSelectAllFolderMode: Boolean)

    /**
     * Puts the folder id first, unlike moveItems, which takes the ids first.
     */
    fun copyItems(folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean)

    fun archiveItems(ids: List<String>, isSelectAllFolderMode: Boolean)

    fun spamItems(ids: List<String>, isSelectAllFolderMode: Boolean)

    fun markAllRead(editModeController: EditModeController)

    fun loadItems(params: ItemsListParams<*>)

    fun onSelectionChanged(selectedCount: Int)

    fun reset(newParams: ItemsListParams<*>)

    fun refresh()

    fun setParams(params: ItemsListParams<*>)

    fun loadMore(offset: Int)

    fun reload()
}
