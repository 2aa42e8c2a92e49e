/*
 * Pairs an empty interface with an implementation that only keeps a data manager.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import ru.pelraro.logic.content.DataManager

/**
 * Edits a new letter.
 */
interface EditNewMailInteractor

class EditNewMailInteractorImpl(
    private val dataManager: DataManager
) : EditNewMailInteractor
