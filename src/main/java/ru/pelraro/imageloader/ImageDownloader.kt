package ru.pelraro.imageloader

import android.graphics.Bitmap
import ru.pelraro.mailbox.cmd.Command

/**
 * Makes the command that fetches the image at an address.
 */
fun interface ImageDownloader {
    fun createLoadCommand(url: String): Command<*, Bitmap>
}
