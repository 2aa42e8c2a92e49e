package ru.pelraro.logic.folders.interactor

/**
 * Handed to the items actions feature, for the editors of the items it acts on.
 */
class CommonEditorFactoryCreator
