package ru.pelraro.logic.folders.interactor

/**
 * The drawer's state for the params: a folder's list marks the folder, a search marks none.
 */
class CreateItemsDrawerVisitor : ItemsListParamsVisitor<ItemsDrawerState> {
    override fun visitFolderItems(params: FolderItemsParams) = ItemsDrawerState(params.container)

    override fun visitFilteredFolderItems(params: FilteredFolderItemsParams) = ItemsDrawerState(null)
}
