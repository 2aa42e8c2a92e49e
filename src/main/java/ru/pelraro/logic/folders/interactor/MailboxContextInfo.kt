package ru.pelraro.logic.folders.interactor

/**
 * Whose mail and which folder the list shows.
 */
data class MailboxContextInfo(val login: String?, val folderId: Long)
