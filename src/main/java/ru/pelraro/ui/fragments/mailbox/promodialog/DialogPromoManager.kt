package ru.pelraro.ui.fragments.mailbox.promodialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.pelraro.config.ConfigurationRepository

/**
 * Shows a feature's promo dialog over the mail view when no other promo is up.
 */
class DialogPromoManager(private val context: Context) {

    /**
     * The configuration's promo dialog is shown once, over a mail view that allows it.
     */
    fun showPromo(view: MailView) {
        val configuration = ConfigurationRepository.from(context).configuration
        val text = configuration.promoDialogText ?: return
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val manager = view.getChildManagerIfAdded()
        if (manager == null || preferences.getBoolean(text, false) || !view.canShowPromo() || !view.isNoPromoShown()) {
            return
        }
        preferences.edit().putBoolean(text, true).apply()
        PromoDialogFragment.newInstance(configuration.promoDialogTitle, text).show(manager, TAG)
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
        const val PREFERENCES = "mail_view_promo"
        private const val TAG = "dialog_promote_feature"

        fun create(context: Context): DialogPromoManager = DialogPromoManager(context)
    }
}

/**
 * A feature's promo: its title and text, closed by its button.
 */
class PromoDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getString(EXTRA_TITLE))
        .setMessage(requireArguments().getString(EXTRA_TEXT))
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_TEXT = "extra_text"

        fun newInstance(title: String?, text: String) = PromoDialogFragment().apply {
            arguments = bundleOf(EXTRA_TITLE to title, EXTRA_TEXT to text)
        }
    }
}
