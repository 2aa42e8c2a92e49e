package ru.pelraro.ui.folder.chooser

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager

/**
 * Lists the folders a letter may be moved to.
 */
interface FolderChooserInteractor

class FolderChooserInteractorImpl(
    private val dataManager: DataManager,
    private val foldersManager: FoldersManager,
    private val analytics: MailAppAnalytics
) : FolderChooserInteractor
