package ru.pelraro.uikit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view reused across rows: it drops the old image before a new one loads.
 */
class RecyclingImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun prepareForLoading() {
        setImageDrawable(null)
    }
}
