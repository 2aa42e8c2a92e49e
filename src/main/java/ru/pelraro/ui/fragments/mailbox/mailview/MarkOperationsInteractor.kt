package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.content.DataManager

/**
 * Marks letters (read, flagged and the rest).
 */
interface MarkOperationsInteractor

class MarkOperationsInteractorImpl(
    private val dataManager: DataManager
) : MarkOperationsInteractor
