package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.mailbox.EditModeController

interface FolderItemsInteractor : ItemsListInteractor {

    fun deleteAllItems(editModeController: EditModeController)

    fun clearNotifications()

    /**
     * Pairs with resumeContextObserving. The implementation keeps the latest context in between
     * and replays it on resume.
     */
    fun suspendContextObserving()

    fun resumeContextObserving()

    val countersChannel: DataChannel<CalculateCounterUseCase.Counters>

    /**
     * @return channel emitting a value when items list params are changed after a context change
     */
    val paramsChangingChannel: DataChannel<Unit>

    val contextInfoChannel: DataChannel<MailboxContextInfo>

    /**
     * The flag is cleared when a context change switches the list to a folder that is not a meta
     * folder.
     */
    fun setMetathread(isMetathread: Boolean)

    fun isMetathread(): Boolean
}
