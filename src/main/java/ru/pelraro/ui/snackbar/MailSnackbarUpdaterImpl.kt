/*
 * Inflates each snackbar from a layout into a shared container and keys the view by its params in
 * a map, so a later hide can find and remove the right row.
 */
package ru.pelraro.ui.snackbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

/**
 * Shows each snackbar as a row in the container, last or first, until its duration ends or it is
 * hidden.
 */
class MailSnackbarUpdaterImpl(
    private val container: ViewGroup,
    private val inflater: LayoutInflater,
    private val context: Context,
    private val atBottom: Boolean
) : SnackbarUpdater {

    private val shown = HashMap<SnackbarParams, View>()

    override fun showSnackbar(params: SnackbarParams) {
        // Showing the same params again first removes the earlier row, so one params object has at
        // most one row.
        hideSnackbar(params)
        val snackbar = inflater.inflate(R.layout.mail_snackbar, container, false)
        snackbar.findViewById<TextView>(R.id.snackbar_text).apply {
            text = params.message
            // An icon id of 0 means no start drawable.
            setCompoundDrawablesWithIntrinsicBounds(if (params.icon == 0) null else context.getDrawable(params.icon), null, null, null)
        }
        snackbar.findViewById<TextView>(R.id.snackbar_action).apply {
            text = params.actionText
            setOnClickListener(params.actionListener)
            visibility = if (params.actionText == null) View.GONE else View.VISIBLE
        }
        // With atBottom the row goes after the existing ones; otherwise it goes in at index 0.
        container.addView(snackbar, if (atBottom) container.childCount else 0)
        shown[params] = snackbar
        // The delayed hide does nothing if the row was already removed, since the map lookup then
        // finds nothing.
        snackbar.postDelayed({ hideSnackbar(params) }, params.duration.toLong())
    }

    override fun hideSnackbar(params: SnackbarParams) {
        shown.remove(params)?.let { container.removeView(it) }
    }
}
