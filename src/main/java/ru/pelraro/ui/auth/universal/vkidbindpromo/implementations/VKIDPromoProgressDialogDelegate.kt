package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/**
 * A progress dialog over the activity while the email is being bound.
 */
class VKIDPromoProgressDialogDelegate {

    private var dialog: Dialog? = null

    fun show(activity: Activity) {
        hide()
        dialog = AlertDialog.Builder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
