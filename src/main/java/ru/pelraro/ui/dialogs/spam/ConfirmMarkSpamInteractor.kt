package ru.pelraro.ui.dialogs.spam

import ru.pelraro.logic.content.DataManager

/**
 * Marks letters as spam once confirmed.
 */
interface ConfirmMarkSpamInteractor

class ConfirmMarkSpamInteractorImpl(
    private val dataManager: DataManager
) : ConfirmMarkSpamInteractor
