/*
 * Tells whether night mode is on by masking the night bits of the configuration's ui mode.
 */
package ru.pelraro.ads.ui

import android.content.Context
import android.content.res.Configuration

object DarkThemeUtils {
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
