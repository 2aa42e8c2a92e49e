package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * A folder's items, synced with the server; the container is the folder's id.
 */
data class FolderItemsParams(
        override val container: Long,
        override val useAnimatedEmptyStates: Boolean
) : AbstractFolderItemsParams<Long> {

    override fun createLoadUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<Long> =
            dataManager.createThreadUseCase(useCaseAccessor, container, true, false, true)

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitFolderItems(this)
}
