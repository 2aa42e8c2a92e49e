package ru.pelraro.uikit.utils

import android.graphics.Bitmap
import android.graphics.Color

enum class BitmapRegion { TOP, BOTTOM }

/**
 * The commonest colour of the bitmap's top or bottom row, its channels rounded to steps of 16; the
 * fallback when the row is all transparent.
 */
fun getDominantColor(bitmap: Bitmap, fallback: Int, region: BitmapRegion): Int {
    val y = if (region == BitmapRegion.TOP) 0 else bitmap.height - 1
    val pixels = IntArray(bitmap.width)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, y, bitmap.width, 1)
    return pixels.filter { Color.alpha(it) == 255 }
        .groupingBy { it and 0xF0F0F0 or 0xFF000000.toInt() }
        .eachCount()
        .maxByOrNull { it.value }?.key ?: fallback
}
