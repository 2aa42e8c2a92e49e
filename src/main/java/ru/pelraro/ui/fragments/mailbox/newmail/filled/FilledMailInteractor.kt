package ru.pelraro.ui.fragments.mailbox.newmail.filled

import ru.pelraro.logic.content.DataManager

/**
 * Writes a new letter filled in beforehand.
 */
interface FilledMailInteractor

class FilledMailInteractorImpl(
    private val dataManager: DataManager
) : FilledMailInteractor
