/*
 * Connects a read-mails accessor fragment to a load-items interactor. onInitialized creates the
 * interactor, routes its adapter-state and loading-canceled channels to the fragment, and starts
 * the first load. Refresh, folder-login and load-more requests are then passed to that interactor,
 * and they are dropped without effect while it is still null, that is, before onInitialized has
 * run.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.event.LoadItemsEventReceiver
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ReadMailsAccessorControllerImpl")
class ReadMailsAccessorControllerImpl(accessorFragment: ReadMailsAccessorFragment,
                                      private val interactorFactory: InteractorFactory
) : ReadMailsAccessorController {

    private val fragment: ReadMailsAccessorFragment = accessorFragment
    /**
     * Null until onInitialized runs; any later call replaces it with a new interactor.
     */
    private var interactor: LoadItemsInteractor? = null

    private fun observeChannels(interactor: LoadItemsInteractor, receiver: LoadItemsEventReceiver) {
        interactor.adapterStateChannel.observe{
            log.d("Adapter state changed=$it")
            receiver.onAdapterStateChanged(it)
        }

        interactor.loadingCanceledChannel.observe{
            log.d("Loading canceled")
            receiver.onLoadingCanceled()
        }
    }

    override fun onRefreshRequired() {
        log.d("onRefreshRequired")
        interactor?.refresh()
    }

    override fun onFolderLoginCompleted() {
        log.d("onFolderLoginCompleted")
        interactor?.refresh()
    }

    override fun onInitialized(params: ItemsListParams<*>) {
        log.d("onInitialized")
        val interactor: LoadItemsInteractor = interactorFactory.createLoadItemsInteractor()
        // The fragment subscribes to both channels before loadItems is called, so events raised
        // during the first load reach it.
        observeChannels(interactor, fragment)
        interactor.loadItems(params)
        // The field is assigned only after loadItems returns, so while loadItems runs the other
        // callbacks still see the previous value.
        this.interactor = interactor
    }

    override fun onMoreItemsRequired() {
        log.d("onMoreItemsRequired")
        // The adapter's current item count is passed to loadMore, so with 20 items shown, loadMore
        // receives 20.
        interactor?.loadMore(fragment.getItemsAdapter().itemCount)
    }

    companion object {
        private val log = Log.getLog(ReadMailsAccessorControllerImpl::class.java)
    }
}
