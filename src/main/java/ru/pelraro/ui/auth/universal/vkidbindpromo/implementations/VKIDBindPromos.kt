package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.my.mail.R
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo

/**
 * The bind promo when no VK account is signed in on the device.
 */
class VKIDBindDefaultPromo : VKIDBindPromo() {

    override fun initContent() = fillContent(this, logoContainer, descriptionContainer, buttonContainer,
        getString(R.string.promo_vkid_bind_email_description))

    companion object {
        fun newInstance() = VKIDBindDefaultPromo()
    }
}

/**
 * The bind promo for the VK account signed in on the device, whose photo it was offered with.
 */
class VKIDBindPersonalPromo : VKIDBindPromo() {

    override fun initContent() = fillContent(this, logoContainer, descriptionContainer, buttonContainer,
        getString(R.string.promo_vkid_bind_email_personal_description))

    companion object {
        fun newInstance(photoUrl: String) = VKIDBindPersonalPromo().apply { arguments = bundleOf("photo_url" to photoUrl) }
    }
}

/**
 * The logo, the description, and the buttons: bind the email now, or sign in with VK ID first.
 */
private fun fillContent(promo: VKIDBindPromo, logo: FrameLayout, description: FrameLayout, buttons: FrameLayout, text: String) {
    val context = promo.requireContext()
    logo.addView(ImageView(context).apply { setImageResource(R.drawable.ic_vkid_logo) })
    description.addView(TextView(context).apply { this.text = text })
    buttons.addView(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(Button(context).apply {
            setText(R.string.promo_vkid_bind_email_button)
            setOnClickListener { promo.onDeclineClick() }
        })
        addView(Button(context).apply {
            setText(R.string.promo_vkid_bind_email_vkid_button)
            setOnClickListener { promo.showFastLoginSheet() }
        })
    })
}
