package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.AbstractFolderItemsParams
import ru.pelraro.util.log.Log

/**
 * Clears the notifications of the letters a list shows; it holds nothing to reset or release.
 */
class HandleNotificationsFeature(private val log: Log) {

    fun clearNotifications(params: AbstractFolderItemsParams<*>): Unit = TODO()

    fun resetToDefault() {
    }

    fun cleanUp() {
    }
}
