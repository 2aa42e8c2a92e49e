package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.DataChannel

/**
 * A list of mail items read one by one: it loads the items of its params, pages and refreshes
 * them. The items go out through the adapter state channel.
 */
interface LoadItemsInteractor {
    val adapterStateChannel: DataChannel<AdapterState>

    /**
     * Emits when a load still running is dropped.
     */
    val loadingCanceledChannel: DataChannel<Unit>

    fun loadItems(params: ItemsListParams<*>)

    fun refresh()

    fun loadMore(offset: Int)
}
