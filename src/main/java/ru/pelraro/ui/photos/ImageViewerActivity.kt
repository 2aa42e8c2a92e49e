/*
 * Builds the screen in code: a vertical column inside a ScrollView, with one ImageView for each
 * address in the intent's string list. The located ImageLoaderRepository is asked to fill each
 * view. createIntent writes the addresses under the same private extra key that onCreate reads
 * back.
 */
package ru.pelraro.ui.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.cmd.LoadBitmapCmd
import ru.pelraro.utils.Locator

/**
 * Shows pictures from the web, given by their addresses, one under another at the screen's width.
 */
class ImageViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(column) })
        // The screen width in pixels is passed as both size arguments of every image request.
        val width = resources.displayMetrics.widthPixels
        val imageLoader = Locator.locate(this, ImageLoaderRepository::class.java)
        // A missing extra becomes an empty list, so the column stays empty and nothing is
        // requested.
        intent.getStringArrayListExtra(EXTRA_URLS).orEmpty().forEach { url ->
            val image = ImageView(this).apply { adjustViewBounds = true }
            column.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            imageLoader.requestImage(this, BaseBitmapDownloadedCallback(image), url, width, width, ::LoadBitmapCmd, image)
        }
    }

    companion object {
        private const val EXTRA_URLS = "extra_urls"

        /**
         * The list is copied into an ArrayList because the extra accepts only that type.
         */
        fun createIntent(context: Context, urls: List<String>): Intent =
                Intent(context, ImageViewerActivity::class.java).putStringArrayListExtra(EXTRA_URLS, ArrayList(urls))
    }
}
