package ru.pelraro.util.shared_prefs

/**
 * Writes the app's preference files.
 */
interface SharedPreferencesProvider
