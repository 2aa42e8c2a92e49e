package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import android.content.SharedPreferences
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccountInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderState

/**
 * Sends the feedback on a letter's category, for the account and folder it was built for.
 */
interface MailCategoryFeedbackInteractor

class MailCategoryFeedbackInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val accountInfo: AccountInfo,
    private val folderState: FolderState,
    private val preferences: SharedPreferences
) : MailCategoryFeedbackInteractor
