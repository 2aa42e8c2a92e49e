package ru.pelraro.ui.fragments.mailbox.translate

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccountInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderState

/**
 * Translates a letter, for the account and folder it was built for.
 */
interface TranslateLetterInteractor

class TranslateLetterInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val accountInfo: AccountInfo,
    private val folderState: FolderState
) : TranslateLetterInteractor
