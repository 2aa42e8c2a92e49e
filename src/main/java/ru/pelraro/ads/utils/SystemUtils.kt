/*
 * Reads screen traits from the context's current configuration; a tablet has a smallest width of
 * at least 600 dp.
 */
package ru.pelraro.ads.utils

import android.content.Context
import android.content.res.Configuration

object SystemUtils {
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
