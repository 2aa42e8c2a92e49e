package ru.pelraro.logic.folders.interactor

/**
 * Handed to the items actions feature, for the texts of its actions' undo.
 */
class MailsUndoStringProviderCreator
