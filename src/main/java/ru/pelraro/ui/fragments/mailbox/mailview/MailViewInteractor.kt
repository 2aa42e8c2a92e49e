package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager

/**
 * The mail view's work on the letter and its contacts.
 */
interface MailViewInteractor

class MailViewInteractorImpl(
    private val dataManager: DataManager,
    private val contactDataManager: ContactDataManager
) : MailViewInteractor
