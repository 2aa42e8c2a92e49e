package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBackHolder

/**
 * Keeps its screen's access call backs for as long as the interactor lives; the listeners are told
 * until the use cases they are given to are released.
 */
class PersistentInteractorAccessor(private val holder: AccessCallBackHolder) : InteractorAccessor {
    override fun invokeWithAccess(block: (AccessCallBackHolder) -> Unit) = block(holder)

    override fun <L> wrapListener(listener: L): L = listener
}
