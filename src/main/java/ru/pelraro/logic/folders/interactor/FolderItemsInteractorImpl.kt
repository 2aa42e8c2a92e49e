/*
 * Drives a folder's item list by composing feature objects from FeatureFactory (loading,
 * selection, item actions, notifications, action bar), re-exposing their channels and forwarding
 * item actions to the actions feature. When processContextChange is set, a mailbox-context
 * listener is registered in onCreate and removed in onDestroy. Each context change becomes a
 * MailboxContextInfo; if it differs from the last published value it rebuilds the list params and
 * reloads, and it is then published on contextInfoChannel. Observation can be suspended, and the
 * newest context is kept and reapplied on resume. reset and onDestroy release feature state.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.ActionDialog
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "FolderItemsInteractorImpl")
class FolderItemsInteractorImpl(
        private val processContextChange: Boolean,
        featureFactory: FeatureFactory,
        private val dataManager: DataManager,
        private val accessor: InteractorAccessor,
        configuration: Configuration
) : Interactor(), FolderItemsInteractor, LoadItemsInteractor, LoadItemsFeature.ItemsListLoadingListener {

    /**
     * Appears only in the creation log, to tell instances apart.
     */
    private val interactorId = hashCode()
    /**
     * Passing this interactor means every channel the features create comes from its own
     * createChannel and createStateChannel.
     */
    private val channelFactory = ChannelFactoryImpl(this)
    private val itemsListParamsFactory: ItemsListParamsFactory = ItemsListParamsFactory(configuration, dataManager)
    override val itemsDrawerStateChannel: DataChannel<ItemsDrawerState> = createStateChannel()

    /**
     * Property initializers run in declaration order, so the companion log is already set here.
     * This interactor is passed as the LoadItemsFeature.ItemsListLoadingListener.
     */
    private val loadItemsFeature = featureFactory.createLoadItemsFeature(channelFactory, log, this)
    override val adapterStateChannel: DataChannel<AdapterState> = loadItemsFeature.adapterStateChannel
    override val bottomBarStateChannel: DataChannel<BottomBarState> = loadItemsFeature.bottomBarStateChannel

    override val adsStateChannel: DataChannel<StateForAds> = loadItemsFeature.adsStateChannel
    override val loadingChannel: DataChannel<Boolean> = loadItemsFeature.loadingChannel
    override val itemsUpdateChannel: DataChannel<Unit> = loadItemsFeature.itemsUpdateChannel
    override val itemsRefreshChannel: DataChannel<Unit> = loadItemsFeature.itemsRefreshChannel
    override val loadingCanceledChannel: DataChannel<Unit> = loadItemsFeature.loadingCanceledChannel

    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    override val selectionEventChannel: DataChannel<SelectionEvent> = selectItemsFeature.selectionEventChannel
    /**
     * The same flow instance goes to editModeDelegate, so dialogs it raises reach observers of
     * actionDialogFlow.
     */
    override val actionDialogFlow: MutableEventFlow<ActionDialog> = MutableEventFlow()
    override val editModeDelegate: EditModeDelegate = EditModeDelegate(configuration, actionDialogFlow, accessor, dataManager)

    /**
     * Must be declared after loadItemsFeature, selectItemsFeature and editModeDelegate, because it
     * is built from them during initialization.
     */
    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(
            loadItemsFeature,
            selectItemsFeature,
            CommonEditorFactoryCreator(),
            editModeDelegate,
            MailsUndoStringProviderCreator(),
            log
    )
    private val handleNotificationsFeature = featureFactory.createHandleNotificationsFeature(log)

    /**
     * resetToDefaultState pushes zero counters here; calculateCounters pushes real ones.
     */
    override val countersChannel: DataChannel<CalculateCounterUseCase.Counters> = createStateChannel()
    /**
     * Fired just before a reload caused by a context change, so observers can react before new
     * items arrive.
     */
    override val paramsChangingChannel: DataChannel<Unit> = createChannel()
    override val contextInfoChannel: DataChannel<MailboxContextInfo> = createStateChannel()

    /**
     * Starts as processContextChange, and resume sets it back to that value, so an interactor
     * built without context changing never observes.
     */
    var isContextObserving = processContextChange
        private set
    private val contextChangedListener = createContextListener()
    /**
     * Updated on every context change, even while observing is suspended, so
     * resumeContextObserving can replay the latest one.
     */
    private var currentContextInfo: MailboxContextInfo? = null
    private val actionBarFeature = featureFactory.createActionBarFeature(channelFactory)
    override val actionBarStateChannel: DataChannel<ActionBarState> = actionBarFeature.actionBarStateChannel

    private var metathread: Boolean = false

    override fun setMetathread(isMetathread: Boolean) {
        metathread = isMetathread
    }

    override fun isMetathread(): Boolean = metathread

    private fun handleContextChange(context: MailboxContext) {
        val contextInfo = context.toContextInfo()
        log.d("Received context change from $currentContextInfo to $contextInfo")
        applyContextInfo(contextInfo)
    }

    /**
     * The new info is compared with the channel's previous value before it is sent. For example,
     * moving from folder 1 to folder 5 rebuilds params, while a repeat of folder 5 only re-sends
     * the same info.
     */
    private fun applyContextInfo(contextInfo: MailboxContextInfo) {
        log.d("Received onContextChanged")
        currentContextInfo = contextInfo
        if (isContextObserving) {
            if (contextInfo != contextInfoChannel.value) {
                updateItemsParams(contextInfo)
            }
            contextInfoChannel.send(contextInfo)
        }
    }

    /**
     * A context without a profile yields a null login.
     */
    private fun MailboxContext.toContextInfo() = MailboxContextInfo(profile?.login, folderId)

    /**
     * Does nothing until something has been loaded, because there are no current params to compare
     * with.
     */
    private fun updateItemsParams(contextInfo: MailboxContextInfo) {
        val params = loadItemsFeature.currentParams ?: return
        // Staying in metathread mode needs both the flag and a meta folder as the target.
        val isSubMetathreadCase = metathread && ContextualMailBoxFolder.isMetaFolder(contextInfo.folderId)
        val newParams = itemsListParamsFactory.create(contextInfo, isSubMetathreadCase)
        // Equality is structural for data-class params, so an identical rebuild does not trigger a
        // reload.
        if (newParams != params) {
            paramsChangingChannel.send(Unit)
            loadItems(newParams)
            // Runs after loadItems, so the reload above still used the old flag. Leaving meta
            // folders clears metathread mode.
            if (!ContextualMailBoxFolder.isMetaFolder(contextInfo.folderId)) {
                metathread = false
            }
        }
    }

    /**
     * Each feature returns to its defaults, and the counters read zero for all three values.
     */
    private fun resetToDefaultState() {
        log.d("Reset to default state")
        loadItemsFeature.resetToDefault()
        selectItemsFeature.resetToDefault()
        itemsActionsFeature.resetToDefault()
        handleNotificationsFeature.resetToDefault()
        actionBarFeature.resetToDefault()
        countersChannel.send(CalculateCounterUseCase.Counters(0, 0, 0))
    }

    /**
     * The counter use case is released and nulled so that calculateCounters does not release it
     * again.
     */
    private fun cleanUpState() {
        log.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        handleNotificationsFeature.cleanUp()
        actionBarFeature.cleanUp()
        counterUseCase?.release()
        counterUseCase = null
    }

    override val isEditMode: Boolean
        get() = editModeDelegate.isInEditMode()

    override fun deleteItems(ids: List<String>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.deleteItems(ids, isSelectAllFolderMode)
    }

    override fun markItems(method: MarkOperation, ids: List<String>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markItems(method, ids, metaThreads, isSelectAllFolderMode)
    }

    override fun markItemsWithOperation(ids: List<String>, markOperation: MarkOperation, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.markItemsWithOperation(ids, markOperation, metaThreads, isSelectAllFolderMode)
    }

    override fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveMetaThreads(metaThreads, folderId, ids, isSelectAllFolderMode)
    }

    override fun moveItems(ids: List<String>, folderId: Long, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.moveItems(ids, folderId, isSelectAllFolderMode)
    }

    override fun copyItems(folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.copyItems(folderId, ids, isSelectAllFolderMode)
    }

    override fun archiveItems(ids: List<String>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.archiveItems(ids, isSelectAllFolderMode)
    }

    override fun spamItems(ids: List<String>, isSelectAllFolderMode: Boolean) {
        itemsActionsFeature.spamItems(ids, isSelectAllFolderMode)
    }

    /**
     * currentParams may be null if nothing is loaded. That case is left to the actions feature.
     */
    override fun markAllRead(editModeController: EditModeController) {
        log.i("Mark all read for ${getCurrentContainer()}")
        itemsActionsFeature.markAllRead(editModeController, loadItemsFeature.currentParams)
    }

    /**
     * The stored context is replayed through applyContextInfo, so changes missed while suspended
     * still update params and contextInfoChannel.
     */
    override fun resumeContextObserving() {
        log.d("Context observing resumed")
        isContextObserving = processContextChange
        if (isContextObserving) {
            currentContextInfo?.let { applyContextInfo(it) }
        }
    }

    /**
     * Only folder-style params are loaded. Other types are logged and ignored. Also reached from
     * updateItemsParams after a context change.
     */
    override fun loadItems(params: ItemsListParams<*>) {
        if (params is AbstractFolderItemsParams<*>) {
            log.i("Start loading for container ${params.container}")
            loadItemsFeature.loadItems(params)
        } else {
            log.w("Unable to load items: wrong items list params type ${params::class.simpleName}")
        }
    }

    /**
     * Keeps the action bar and the edit-mode delegate in step on the selected count.
     */
    override fun onSelectionChanged(selectedCount: Int) {
        actionBarFeature.onSelectionChanged(selectedCount)
        editModeDelegate.selectedCount = selectedCount
    }

    override fun deleteAllItems(editModeController: EditModeController) {
        log.i("Delete all items in folder ${getCurrentContainer()}")
        itemsActionsFeature.deleteAllItems(editModeController, loadItemsFeature.currentParams)
    }

    /**
     * Unlike the mark-all and delete-all paths, this returns early when nothing has been loaded.
     */
    override fun clearNotifications() {
        val params = loadItemsFeature.currentParams
        if (params == null) {
            log.w("Unable to clear notifications: no items list params")
            return
        }
        log.i("Clear notifications for ${getCurrentContainer()}")
        handleNotificationsFeature.clearNotifications(params)
    }

    /**
     * Cleanup first, so the old counter use case is released before zero counters are pushed.
     */
    override fun reset(newParams: ItemsListParams<*>) {
        cleanUpState()
        resetToDefaultState()
    }

    override fun refresh() {
        log.d("Refresh items")
        loadItemsFeature.refresh()
    }

    /**
     * Reads the context directly from DataManager rather than waiting for the listener.
     * applyContextInfo sets currentContextInfo even when observing is off, so the folder passed to
     * the action bar is the context just read.
     */
    override fun setParams(params: ItemsListParams<*>) {
        val context = dataManager.mailboxContext
        applyContextInfo(context.toContextInfo())
        itemsDrawerStateChannel.send(params.accept(CreateItemsDrawerVisitor()))
        calculateCounters()
        actionBarFeature.updateFolder(currentContextInfo?.folderId)
    }

    override fun loadMore(offset: Int) {
        log.d("Load more with offset $offset")
        loadItemsFeature.loadMore(offset)
    }

    /**
     * The listener is added only when context changes are processed. onDestroy removes it under
     * the same condition.
     */
    override fun onCreate() {
        super.onCreate()
        log.i("Interactor created ($interactorId) ${if (processContextChange) "with" else "without"} context changing")
        if (processContextChange) {
            dataManager.addContextListener(contextChangedListener)
        }
    }

    /**
     * Cleanup also releases any running counter use case.
     */
    override fun onDestroy() {
        log.i("Destroy")
        if (processContextChange) {
            dataManager.removeContextListener(contextChangedListener)
        }
        cleanUpState()
    }

    override fun reload() {
        log.d("Reload items")
        loadItemsFeature.reload()
    }

    /**
     * Incoming contexts are still stored but neither published nor used to rebuild params until
     * resume.
     */
    override fun suspendContextObserving() {
        log.d("Context observing suspended")
        isContextObserving = false
    }

    private fun createContextListener(): DataManager.ContextChangedListener =
        DataManager.ContextChangedListener { context -> handleContextChange(context) }

    /**
     * Used only in log messages. Null before any load.
     */
    private fun getCurrentContainer(): Any? = loadItemsFeature.currentParams?.container

    private var counterUseCase: CalculateCounterUseCase? = null

    /**
     * Releases any previous use case so that only the newest one reports. The new one is created
     * with the holder inside invokeWithAccess, and its listener is wrapped by the accessor before
     * execution. The field is assigned only after execution starts.
     */
    private fun calculateCounters() {
        counterUseCase?.release()
        accessor.invokeWithAccess { holder ->
            val listener = CalculateCounterUseCase.Listener { counters ->
                log.d("Counters loaded: $counters")
                countersChannel.send(counters)
            }
            val useCase = dataManager.createCounterUseCase(holder)
            useCase.applyAndExecute(accessor.wrapListener(listener))
            counterUseCase = useCase
        }
    }

    companion object {
        /**
         * The companion log is initialized before any instance, so property initializers can use
         * it.
         */
        private val log = Log.getLog(FolderItemsInteractorImpl::class.java)
    }
}
