/*
 * Rounds the image's corners by giving the view an outline over its full bounds and clipping
 * drawing to it.
 */
package ru.pelraro.ads.ui

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import ru.pelraro.imageloader.FramedImageView

/**
 * An image clipped to rounded corners.
 */
class AppCompatRoundedImageView(context: Context, attrs: AttributeSet?) : FramedImageView(context, attrs) {
    fun setCornerRadius(radius: Float) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        // Without this the outline shapes only the shadow, not the drawn content.
        clipToOutline = true
    }
}
