package ru.pelraro.ui.quickactions.folders

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager

/**
 * Follows the folders of the account for the quick actions.
 */
interface FoldersWatcherInteractor

class FoldersWatcherInteractorImpl(
    private val dataManager: DataManager,
    private val foldersManager: FoldersManager
) : FoldersWatcherInteractor
