package ru.pelraro.ads.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The list of a banner's AdChoices actions; the chosen one's index is handed on.
 */
class AdChoicesDialog(
    private val context: Context,
    private val titles: List<String>,
    private val cancelable: Boolean,
    private val onSelected: (Int) -> Unit
) {
    fun show() {
        AlertDialog.Builder(context)
            .setItems(titles.toTypedArray()) { _, which -> onSelected(which) }
            .setCancelable(cancelable)
            .show()
    }
}
