package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * Shows a feature's promo dialog over the mail view when no other promo is up.
 */
class DialogPromoManager(private val context: Context) {

    fun showPromo(view: MailView) {
        TODO()
    }

    /**
     * The mail view the promo dialog is shown over.
     */
    interface MailView {
        fun canShowPromo(): Boolean

        fun isNoPromoShown(): Boolean

        fun getChildManagerIfAdded(): FragmentManager?
    }

    companion object {
        fun create(context: Context): DialogPromoManager = DialogPromoManager(context)
    }
}
