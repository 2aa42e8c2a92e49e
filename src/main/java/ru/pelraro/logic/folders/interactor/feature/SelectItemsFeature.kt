package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.march.channel.DataChannel

/**
 * Tells the list's selection what to do; it holds nothing to release.
 */
class SelectItemsFeature(channelFactory: ChannelFactory) {
    val selectionEventChannel: DataChannel<SelectionEvent> = channelFactory.createChannel()

    fun clearSelection() = selectionEventChannel.send(SelectionEvent.CLEAR)

    fun resetToDefault() = clearSelection()

    fun cleanUp() {
    }
}
