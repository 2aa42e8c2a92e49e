package ru.pelraro.ui.fragments.settings.smartsort

/**
 * The smart sorting of letters into folders.
 */
interface SmartSortManager
