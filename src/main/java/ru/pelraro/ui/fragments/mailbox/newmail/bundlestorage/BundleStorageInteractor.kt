package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import ru.pelraro.util.DirectoryRepository

/**
 * Keeps a new letter's saved state in the app's folders.
 */
interface BundleStorageInteractor

class BundleStorageInteractorImpl(
    private val directoryRepository: DirectoryRepository
) : BundleStorageInteractor
