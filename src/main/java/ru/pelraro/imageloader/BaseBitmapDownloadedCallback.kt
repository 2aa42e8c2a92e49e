package ru.pelraro.imageloader

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.request.transition.Transition

/**
 * Puts a requested image into its view, showing the placeholder until it is there.
 */
open class BaseBitmapDownloadedCallback(protected val image: ImageView) {
    @DrawableRes
    private var placeholder = 0

    fun setPlaceholder(@DrawableRes placeholder: Int) {
        this.placeholder = placeholder
    }

    open fun onLoadStarted() {
        if (placeholder != 0) image.setImageResource(placeholder)
    }

    open fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        image.setImageBitmap(resource)
    }
}
