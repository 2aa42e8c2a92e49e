package ru.pelraro.util.shared_prefs

/**
 * Writes the app's preference files.
 */
fun interface SharedPreferencesProvider {
    fun putBoolean(sharedPreferenceName: String, key: String, isNeedCheckOnClick: Boolean)
}
