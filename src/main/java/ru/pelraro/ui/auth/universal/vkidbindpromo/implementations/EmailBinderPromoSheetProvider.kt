/*
 * Decides whether to offer a promo sheet for binding the mail account to a VK ID, and builds that
 * sheet. isPromoAvailable starts a background check on the given scope and suspends until the
 * shared state flow leaves CheckInProgress. The check asks the credentials exchanger for the
 * social accounts bound to the default mailbox and times that call against the configured timeout.
 * It then settles on no promo, a default promo, or a personal promo carrying the VK photo.
 * getPromoSheet reads the same flow later, so it relies on an earlier true result from
 * isPromoAvailable.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.accounts.Account
import com.vk.silentauth.SilentAuthInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

class EmailBinderPromoSheetProvider(
    private val coroutineScope: CoroutineScope,
    private val promoConfig: Configuration.VKIDBindEmailPromoConfig,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    mailFeatureProvider: MailFeatureProvider,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val mailAppAnalytics: MailAppAnalytics
) : PromoSheetProvider {

    companion object {

        private const val BIND_PROMO_PREFERENCES_NAME = "vkid_bind_email_promo_preferences"
        private const val BIND_PROMO_PREFERENCES_KEY = "vkid_bind_email_promo_preferences"
    }

    /**
     * CheckInProgress is the only state isPromoAvailable waits through; the other three are final
     * answers.
     */
    private sealed class PromoState {
        object CheckInProgress : PromoState()
        object NoPromo : PromoState()
        object DefaultPromo : PromoState()
        class PersonalPromo(val photoUrl: String) : PromoState()
    }

    /**
     * Cached after the first non-null silent-auth lookup so later checks skip the VK account
     * provider; a null result is looked up again next time.
     */
    private var silentAuthInfo: SilentAuthInfo? = null
    private var expireTime: Long? = null

    private val featureAvailable by lazy(LazyThreadSafetyMode.NONE) {
        mailFeatureProvider[MailFeature.VKID_BIND_EMAIL_PROMO].also { isAvailable ->
            if (!isAvailable) {
                // Setting NoPromo here releases the wait in isPromoAvailable, because
                // checkPromoAvailability returns without launching anything when the flag is off.
                promoState.value = PromoState.NoPromo
            }
        }
    }

    private val promoState = MutableStateFlow<PromoState>(PromoState.CheckInProgress)

    private fun checkPromoAvailability() {
        if (!isFeatureEnabled()) {
            return
        }
        coroutineScope.launch(Dispatchers.Default) {
            val now = System.currentTimeMillis()
            val isVKIDBind = isAlreadyBind()
            // Elapsed milliseconds of the social-accounts lookup, compared with
            // promoConfig.timeout below.
            val timeForSetState = System.currentTimeMillis() - now
            val timeOut = promoConfig.timeout
            // Once the first arm fails, the second is entered whenever the mailbox is bound, at
            // any duration. For example, with timeout 3000, a bound mailbox at 5000 ms takes the
            // second arm and logs a timeout, while an unbound one at 5000 ms falls to else.
            when {
                !isVKIDBind && timeForSetState < timeOut -> setShowPromoState()
                isVKIDBind || timeForSetState < timeOut -> {
                    if (timeForSetState >= timeOut) {
                        promoState.emit(PromoState.NoPromo)
                        analyticsProvider.onGetSocialAccountsTimeout()
                        MailApplication.LOG.d("VKID Bind promo is turn on. Alreadybind == $isVKIDBind. Promo is not shown" +
                            ". Get social accounts timeout error")
                    } else {
                        promoState.emit(PromoState.NoPromo)
                        MailApplication.LOG.d("VKID Bind promo is turn on. Alreadybind == $isVKIDBind. Promo is not shown")
                    }
                }
                else -> {
                    promoState.emit(PromoState.NoPromo)
                    // Stores false under the promo key only when an unbound result arrived too
                    // late.
                    sharedPreferencesProvider.putBoolean(
                        sharedPreferenceName = BIND_PROMO_PREFERENCES_NAME,
                        key = BIND_PROMO_PREFERENCES_KEY,
                        isNeedCheckOnClick = false
                    )
                    analyticsProvider.onGetSocialAccountsTimeout()
                    MailApplication.LOG.d("VKID Bind promo is turn on. Alreadybind = $isVKIDBind. Get social accounts timeout error")
                }
            }
        }
    }

    /**
     * peekAuthToken returns only the token already cached by the Android account manager and never
     * prompts, so the result can be null.
     */
    private fun getAccessToken(emailLogin: String) =
        accountManagerWrapper.peekAuthToken(
            Account(emailLogin, "com.my.mail"),
            "ru.pelraro.oauth2.access"
        )

    private suspend fun haveVkAccount(): Boolean {
        if (silentAuthInfo == null) {
            silentAuthInfo = vkAccountProvider.getSilentAuthInfo()
        }
        expireTime = silentAuthInfo?.expireTime
        return silentAuthInfo != null
    }

    private suspend fun isAlreadyBind(): Boolean {
        // A missing default login or a missing token counts as already bound, which ends in no
        // promo.
        val defaultEmailLogin = dataManager.defaultLogin
        val token = defaultEmailLogin?.let {
            getAccessToken(it)
        } ?: return true

        return defaultEmailLogin?.let {
            val invoker = CredentialsExchangerInvoker(credentialsExchanger, token, it)
            val result = GetSocialAccountsBoundToEmailSuspendWrapper().execute(invoker)
            // This return exits isAlreadyBind from inside let. Any non-success response counts as
            // not bound, so a failed lookup that finishes within the timeout still leads to a
            // promo.
            return when (result) {
                is GetAccountsListResponse.Success -> {
                    result.accounts.hasVkOrEsiaAccount()
                }
                else -> false
            }
        } ?: true
    }

    private fun List<SocialAccount>.hasVkOrEsiaAccount() =
        any { it.login.endsWith("@vk") || it.login.endsWith("@esia") }

    private suspend fun setShowPromoState() {
        val isHaveVKAccount = haveVkAccount()
        val info = silentAuthInfo
        // info is copied to a local so the null check holds even though silentAuthInfo is a
        // mutable field.
        if (isHaveVKAccount && info != null) {
            val photoUrl = info.photo200
            // A VK account without photo200 suppresses the promo entirely instead of falling back
            // to the default one.
            if (photoUrl == null) {
                promoState.emit(PromoState.NoPromo)
                MailApplication.LOG.d("VKID Bind promo is turn off.")
                return
            }
            promoState.emit(PromoState.PersonalPromo(photoUrl))
            MailApplication.LOG.d("VKID Bind promo is turn on. Show personal")
        } else {
            promoState.emit(PromoState.DefaultPromo)
            MailApplication.LOG.d("VKID Bind promo is turn on. Show default")
        }
    }

    private fun isFeatureEnabled() = featureAvailable

    override suspend fun isPromoAvailable(): Boolean {
        checkPromoAvailability()
        // first suspends until a state other than CheckInProgress is emitted; the CheckInProgress
        // arm below exists only to make when exhaustive.
        return promoState.first() { it !is PromoState.CheckInProgress }.let { state ->
            when (state) {
                PromoState.NoPromo, PromoState.CheckInProgress -> false
                PromoState.DefaultPromo, is PromoState.PersonalPromo -> true
            }
        }
    }

    override fun getPromoSheet(): PromoSheet {
        // Reads the current value without waiting, so calling this before the check resolves, or
        // after a false answer, throws IllegalStateException.
        return when (val promoState = promoState.value) {
            PromoState.NoPromo -> error("VKID Bind promo not need to show!")
            PromoState.DefaultPromo -> VKIDBindDefaultPromo.newInstance()
            PromoState.CheckInProgress ->
                error("Check need show VKID Bind promo in progress!")
            is PromoState.PersonalPromo -> VKIDBindPersonalPromo.newInstance(promoState.photoUrl)
        }
    }

    /**
     * Only reports the display to app analytics; the provider itself keeps no record that the
     * promo was shown.
     */
    override fun onPromoShown() = mailAppAnalytics.onVKIDBindPromoShown()
}
