/*
 * Shows a bottom-sheet promo and reacts to the outcome of binding an email through the view model;
 * each subclass fills the logo, description and button containers. onDeclineClick shows a progress
 * dialog and asks the view model to bind the email, while showFastLoginSheet opens the fast login
 * sheet under a tag that is looked up again later. Each state emitted by promoState closes that
 * sheet and the progress dialog, logs analytics and shows a five-second snackbar whose OK action
 * dismisses the promo. The params of the last snackbar shown are kept so it can be hidden when the
 * sheet hides or the promo stops.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDPromoProgressDialogDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

@AndroidEntryPoint(BottomDrawerFragment::class)
abstract class VKIDBindPromo : Hilt_VKIDBindPromo(), PromoSheet {

    protected lateinit var closeButton: ImageView
    protected lateinit var logoContainer: FrameLayout
    protected lateinit var descriptionContainer: FrameLayout
    protected lateinit var buttonContainer: FrameLayout

    private var snackbarParams: SnackbarParams? = null

    override fun getPromoPriority(): Int = PROMO_PRIORITY

    override fun getLayoutRes(): Int = R.layout.vkid_bind_promo_layout

    /**
     * The views are looked up before initContent so that subclasses can fill the containers, and
     * observers are attached only after the content exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.button_close_promo)
        logoContainer = view.findViewById(R.id.logo_view_promo)
        descriptionContainer = view.findViewById(R.id.description_view_promo)
        buttonContainer = view.findViewById(R.id.button_view_promo)

        initContent()
        setupCloseButton()
        setObservers()
    }

    /**
     * Runs once all four lateinit views are assigned; touching them earlier throws.
     */
    abstract fun initContent()

    private fun setObservers() {
        viewModel.promoState()
            .onEach {
                // Every state, success or error, first closes the fast login sheet and the
                // progress dialog, so neither stays on screen behind the result snackbar.
                dismissFastLoginSheet()
                progressDialogDelegate.hide()
                when (it) {
                    is PromoState.ErrorBindState -> showBindError(it.errorType, it.personalized)
                    is PromoState.SuccessBindState -> showBindSuccess(it.personalized)
                }
            }
            .launchIn(lifecycleScope)

        // Once the sheet is hidden, drop the pending snackbar and close the promo
        addBottomSheetCallback {
            onStateChanged { _, state ->
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    snackbarParams?.let { snackbarUpdater.hideSnackbar(it) }
                    dismissBindPromo()
                    // The callback removes itself on the first hidden state, so the snackbar hide
                    // and the promo dismissal run once per registration.
                    removeBottomSheetCallback(this)
                }
            }
        }
    }

    private fun showBindError(
        errorType: BindEmailErrorType,
        personalized: Boolean
    ) {
        progressDialogDelegate.hide()
        // The when is used as an expression, so it must cover every BindEmailErrorType; adding a
        // type fails compilation until a message is chosen here.
        val errorMessage = when (errorType) {
            BindEmailErrorType.TOO_LONG_SERVER_RESPONSE -> R.string.promo_vkid_bind_email_failed_too_long_response
            BindEmailErrorType.FAIL_GET_DATA -> R.string.promo_vkid_bind_email_failed_get_data
            BindEmailErrorType.FAIL -> R.string.promo_vkid_bind_email_failed
            BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID -> R.string.promo_vkid_bind_email_failed_too_many_emails_on_vkid
        }
        // Analytics takes the flag as text, for example personalized = true is logged as "yes".
        val personalizedStr = if (personalized) "yes" else "no"
        MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoErrorBind(personalizedStr)
        showErrorSnackbar(errorMessage)
    }

    private fun showBindSuccess(personalized: Boolean) {
        val personalizedStr = if (personalized) "yes" else "no"
        MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoSuccessBind(personalizedStr)
        showSuccessSnackbar()
    }

    private fun showErrorSnackbar(@StringRes errorMessage: Int) {
        val params = SnackbarParams()
            .setIcon(R.drawable.ic_error_snackbar)
            .setMessage(getString(errorMessage))
            .setDuration(5000)
            .setAction(getString(R.string.ok)) { dismissBindPromo() }
        // Stored so that onPromoStop and the hidden-sheet callback hide this exact snackbar; a
        // later snackbar replaces the reference.
        snackbarParams = params
        snackbarUpdater.showSnackbar(params)
    }

    private fun showSuccessSnackbar() {
        val params = SnackbarParams()
            .setIcon(R.drawable.ic_success_snackbar)
            .setMessage(getString(R.string.promo_vkid_bind_email_successful))
            .setDuration(5000)
            .setAction(getString(R.string.ok)) { dismissBindPromo() }
        snackbarParams = params
        snackbarUpdater.showSnackbar(params)
    }

    /**
     * Looks up the promo by the tag "VKIDBindPromo" in the parent manager, so nothing happens if
     * it was added under another tag; allowing state loss lets this run from a snackbar action
     * after the state is saved.
     */
    private fun dismissBindPromo() {
        (parentFragmentManager.findFragmentByTag("VKIDBindPromo") as? VKIDBindPromo)
            ?.dismissAllowingStateLoss()
    }

    private fun dismissFastLoginSheet() {
        (parentFragmentManager.findFragmentByTag("VKIDSignInTag") as? VkFastLoginBottomSheetFragment)
            ?.dismissAllowingStateLoss()
    }

    private val viewModel by viewModels<VKIDBindEmailPromoViewModel>()

    private val progressDialogDelegate = VKIDPromoProgressDialogDelegate()

    /**
     * Lazy without locking and built from the fragment's root view, so first use must come on the
     * main thread after onViewCreated; the cast throws if the view is null.
     */
    private val snackbarUpdater: SnackbarUpdater by lazy(LazyThreadSafetyMode.NONE) {
        MailSnackbarUpdaterImpl(
            view as ViewGroup,
            layoutInflater,
            requireContext(),
            true
        )
    }

    private fun setupCloseButton() {
        closeButton.setOnClickListener { closeSheet() }
    }

    /**
     * Logs "no" as the button choice, whereas showFastLoginSheet logs "yes".
     */
    fun onDeclineClick() {
        val activity = requireActivity()
        progressDialogDelegate.show(activity)
        viewModel.bindEmail()
        MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoButtonClick("no")
    }

    fun showFastLoginSheet() {
        // Because the login sheet is not dismissed on completion, it stays open until a promo
        // state arrives and dismissFastLoginSheet finds it by the same "VKIDSignInTag".
        VkFastLoginBottomSheetFragment
            .Builder()
            .setDismissOnComplete(false)
            .show(parentFragmentManager, "VKIDSignInTag")
        MailAppDependencies.analytics(requireActivity()).onVKIDBindPromoButtonClick("yes")
    }

    /**
     * Hides any snackbar that is still shown before telling the view model that the promo closed.
     */
    override fun onPromoStop() {
        super.onPromoStop()
        snackbarParams?.let {
            snackbarUpdater.hideSnackbar(it)
        }
        viewModel.onPromoClosed()
    }

}

/**
 * Returned by getPromoPriority for every subclass.
 */
private const val PROMO_PRIORITY = 100
