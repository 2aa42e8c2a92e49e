package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * The items of an account's folder, synced with the server; the container is the folder's id.
 */
data class FolderItemsParams(
        override val container: Long,
        override val useAnimatedEmptyStates: Boolean,
        val login: String?
) : AbstractFolderItemsParams<Long> {

    override fun createLoadUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<Long> =
            dataManager.createThreadUseCase(useCaseAccessor, container, true, false, true)

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitFolderItems(this)
}
