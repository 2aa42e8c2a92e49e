/*
 * Stateless accessibility helpers for the reply menu. They hide a view subtree from assistive
 * services, add a back callback only when accessibility is on, and make the main action button be
 * announced as a button with a spoken description.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.utils.AccessibilityUtils

class ReplyMenuAccessibilityDelegate {

    /**
     * NO_HIDE_DESCENDANTS hides the view and all of its children, while AUTO hands the decision
     * back to the system.
     */
    fun setAccessibilityEnabled(view: View, enabled: Boolean) {
        view.importantForAccessibility =
            if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    fun addBackCallback(fragment: Fragment, backCallback: OnBackPressedCallback) {
        val activity = fragment.requireActivity()
        // The callback is tied to the fragment's lifecycle. When accessibility is off nothing is
        // added, and back presses are handled elsewhere.
        if (AccessibilityUtils.isAccessibilityEnabled(activity)) activity.onBackPressedDispatcher.addCallback(fragment, backCallback)
    }

    /**
     * The spoken title comes from a fixed string resource, whereas setButtonRoleAndTitle reuses
     * the button's own content description.
     */
    fun setMenuRoleAndTitle(mainActionButton: ReplyMenuFragment.MainActionButton?) {
        mainActionButton?.let {
            val title = it.context.getString(R.string.acs_forward_reply)
            AccessibilityUtils.setupAccessibility(
                it,
                onInitializeNodeInfo = { info ->
                    info.className = Button::class.java.name
                    info.contentDescription = title
                }
            )
        }
    }

    /**
     * The description is read inside the lambda, so it reflects the button's value each time node
     * info is built, not the value at setup.
     */
    fun setButtonRoleAndTitle(mainActionButton: ReplyMenuFragment.MainActionButton?) {
        mainActionButton?.let {
            AccessibilityUtils.setupAccessibility(
                it,
                onInitializeNodeInfo = { info ->
                    info.className = Button::class.java.name
                    info.contentDescription = mainActionButton.contentDescription
                }
            )
        }
    }
}
