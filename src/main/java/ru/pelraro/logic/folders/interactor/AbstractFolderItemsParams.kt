package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * Params of a list whose items a use case loads from their container.
 */
interface AbstractFolderItemsParams<T> : ItemsListParams<T> {
    val container: T
    val useAnimatedEmptyStates: Boolean

    fun createLoadUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<T>
}
