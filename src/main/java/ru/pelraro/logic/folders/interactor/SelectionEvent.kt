package ru.pelraro.logic.folders.interactor

/**
 * What the list's selection is asked to do.
 */
enum class SelectionEvent {
    CLEAR
}
