package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBackHolder

/**
 * How an interactor reaches the data on behalf of its screen: with the screen's access call backs,
 * and with listeners the screen hands results to.
 */
interface InteractorAccessor {
    fun invokeWithAccess(block: (AccessCallBackHolder) -> Unit)

    fun <L> wrapListener(listener: L): L
}
