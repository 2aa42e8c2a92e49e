package ru.pelraro.imageloader

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image drawn over its own background, which frames it.
 */
open class FramedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
