/*
 * Runs one load use case at a time for the current params and fans each result out to the
 * channels: items, whether a further page may exist, the ads state, the loading flag and an update
 * tick. loadItems releases any previous use case before creating a new one inside the accessor.
 * loadMore and refresh act on that use case, and reload repeats loadItems with the stored params.
 * resetToDefault empties the states, while cleanUp only drops the use case.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.PersistentHolderAccessor
import ru.pelraro.logic.folders.interactor.AbstractFolderItemsParams
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log

/**
 * Loads the items of the current params through their use case, which loads them again as they
 * change, and pages and refreshes them. The states go out on the main thread.
 */
class LoadItemsFeature(
        private val channelFactory: ChannelFactory,
        private val log: Log,
        private val dataManager: DataManager,
        private val accessor: InteractorAccessor
) {
    val adapterStateChannel: DataChannel<AdapterState> = createStateChannel()
    val bottomBarStateChannel: DataChannel<BottomBarState> = createStateChannel()
    val adsStateChannel: DataChannel<StateForAds> = createStateChannel()
    val loadingChannel: DataChannel<Boolean> = createStateChannel()
    val itemsUpdateChannel: DataChannel<Unit> = channelFactory.createChannel()
    val itemsRefreshChannel: DataChannel<Unit> = channelFactory.createChannel()
    val loadingCanceledChannel: DataChannel<Unit> = channelFactory.createChannel()

    var currentParams: AbstractFolderItemsParams<*>? = null
        private set
    private var useCase: LoadItemsUseCase<*>? = null

    fun loadItems(params: AbstractFolderItemsParams<*>) {
        // Cleaning up first releases the old use case and, if it was still loading, sends a
        // cancel, so only one use case is ever held.
        cleanUp()
        currentParams = params
        loadingChannel.send(true)
        // The use case is made in the accessor's callback. Until that runs, useCase is null, so
        // loadMore and refresh are skipped.
        accessor.invokeWithAccess { holder ->
            val loading = params.createLoadUseCase(dataManager, PersistentHolderAccessor(holder, dataManager))
            useCase = loading
            loading.applyAndExecute(accessor.wrapListener(LoadItemsUseCase.Listener { items ->
                log.d("Loaded ${items.size} items of ${params.container}")
                adapterStateChannel.send(AdapterState(items))
                // A full page means more may follow: with a limit of 20, 20 items send true and 19
                // send false.
                bottomBarStateChannel.send(BottomBarState(items.size >= loading.limit))
                adsStateChannel.send(StateForAds(params.container, items.size))
                // Every delivery clears the loading flag, including those after loadMore, which
                // set it again.
                loadingChannel.send(false)
                itemsUpdateChannel.send(Unit)
            }))
        }
    }

    fun loadMore(offset: Int) {
        useCase?.let {
            loadingChannel.send(true)
            it.loadMore(offset)
        }
    }

    /**
     * The items are synced with the server again; the refresh channel tells when that is over.
     */
    fun refresh() {
        useCase?.refresh()?.observe(Schedulers.defaultScheduler(), object : ObservableFuture.Observer<Any?> {
            // Success and failure both send on the refresh channel, so its listeners stop waiting
            // either way. Only the error is logged.
            override fun onDone(result: Any?) = itemsRefreshChannel.send(Unit)

            override fun onError(e: Exception) {
                log.e("Unable to refresh ${currentParams?.container}", e)
                itemsRefreshChannel.send(Unit)
            }
        })
    }

    fun reload() {
        currentParams?.let { loadItems(it) }
    }

    fun resetToDefault() {
        currentParams = null
        adapterStateChannel.send(AdapterState(emptyList<Any>()))
        bottomBarStateChannel.send(BottomBarState(false))
        adsStateChannel.send(StateForAds(null, 0))
        loadingChannel.send(false)
    }

    fun cleanUp() {
        // A load still running is dropped with its use case.
        if (useCase != null && loadingChannel.value == true) {
            loadingCanceledChannel.send(Unit)
        }
        useCase?.release()
        useCase = null
    }

    private fun <T> createStateChannel() = channelFactory.createComparedChannel<T> { old, new -> old == new }

    /**
     * Told of the loading by the feature's channels.
     */
    interface ItemsListLoadingListener
}
