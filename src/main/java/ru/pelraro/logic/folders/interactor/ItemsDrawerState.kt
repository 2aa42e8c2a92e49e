package ru.pelraro.logic.folders.interactor

/**
 * The folder the drawer marks as shown; none for a search.
 */
data class ItemsDrawerState(val folderId: Long?)
