package ru.pelraro.logic.usecase

/**
 * The list's items, newest first, for its adapter: letters or thread representations.
 */
data class AdapterState(val items: List<*>)

/**
 * Whether the list's last page was full, so that scrolling to its end may load more.
 */
data class BottomBarState(val canLoadMore: Boolean)

/**
 * What the ad banners among the list's items are placed by: its container and how many items it shows.
 */
data class StateForAds(val container: Any?, val itemsCount: Int)

/**
 * The action bar's folder and how many items are selected.
 */
data class ActionBarState(val folderId: Long?, val selectedCount: Int)
