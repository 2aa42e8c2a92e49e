/*
 * Scales dp by display density; the Int extension truncates, so 3 dp at density 1.5 gives 4.
 */
package ru.pelraro.ads.ui

import android.content.Context

fun dpToPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

fun dpToPx(dp: Int, context: Context): Float = dpToPx(dp.toFloat(), context)

fun Int.dpToPx(context: Context): Int = dpToPx(this, context).toInt()
