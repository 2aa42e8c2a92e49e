/*
 * Holds the action bar's state in one channel. Each change copies the channel's last state, or
 * DEFAULT when nothing was sent yet, and sends the copy, so folder and selection count updates
 * keep each other's values.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.march.channel.DataChannel

/**
 * Keeps the action bar's folder and selection count; it holds nothing to release.
 */
class ActionBarFeature(channelFactory: ChannelFactory) {
    val actionBarStateChannel: DataChannel<ActionBarState> = channelFactory.createComparedChannel { old, new -> old == new }

    private val state get() = actionBarStateChannel.value ?: DEFAULT

    fun onSelectionChanged(selectedCount: Int) = actionBarStateChannel.send(state.copy(selectedCount = selectedCount))

    fun updateFolder(folderId: Long?) = actionBarStateChannel.send(state.copy(folderId = folderId))

    fun resetToDefault() = actionBarStateChannel.send(DEFAULT)

    fun cleanUp() {
    }

    private companion object {
        /**
         * No folder and no selected items.
         */
        val DEFAULT = ActionBarState(null, 0)
    }
}
