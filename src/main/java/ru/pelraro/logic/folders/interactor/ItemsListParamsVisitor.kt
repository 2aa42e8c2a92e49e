package ru.pelraro.logic.folders.interactor

/**
 * One result for each kind of items list params.
 */
interface ItemsListParamsVisitor<T> {
    fun visitFolderItems(params: FolderItemsParams): T

    fun visitFilteredFolderItems(params: FilteredFolderItemsParams): T
}
