/*
 * Builds a reply button with a vertical menu of three buttons above it, all in code. Tapping the
 * button opens or closes the menu. Tapping an item closes the menu and runs reply, reply all or
 * forward on the activity's current mail view, if it has one. showMenu is the one place that sets
 * the menu's visibility, its accessibility and whether the back callback is enabled, so all three
 * change together.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.utils.CastUtils

/**
 * The reply button over a letter. It opens a menu of reply, reply all and forward, whose picks go to the
 * host's current mail view; back closes the open menu when canGoBack allows it.
 */
open class ReplyMenuFragment : Fragment() {
    private val accessibilityDelegate = ReplyMenuAccessibilityDelegate()
    private var menu: View? = null
    /**
     * Starts disabled, so back goes to the host until the menu opens. While enabled it takes the
     * back press and does nothing but close the menu.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = showMenu(false)
    }

    /**
     * Read again on every showMenu call. A subclass returning false leaves back to the host even
     * while the menu is open.
     */
    open fun canGoBack(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        addItem(items, R.string.action_reply) { it.onReplyClicked() }
        addItem(items, R.string.action_reply_all) { it.onReplyAllClicked() }
        addItem(items, R.string.action_forward) { it.onForwardClicked() }
        menu = items
        val mainActionButton = MainActionButton(context).apply {
            setText(R.string.action_reply)
            // Any state other than VISIBLE, including the GONE set below, makes the tap open the
            // menu.
            setOnClickListener { showMenu(menu?.visibility != View.VISIBLE) }
        }
        accessibilityDelegate.setMenuRoleAndTitle(mainActionButton)
        // The view starts with the menu closed. The back callback stays disabled and is handed to
        // the accessibility delegate only in onViewCreated.
        showMenu(false)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(items)
            addView(mainActionButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accessibilityDelegate.addBackCallback(this, backCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the view gone, a later showMenu, such as one from back, changes no view and only
        // sets the callback's state.
        menu = null
    }

    private fun addItem(items: LinearLayout, title: Int, action: (Replyable) -> Unit) {
        items.addView(AppCompatButton(items.context).apply {
            setText(title)
            setOnClickListener {
                showMenu(false)
                // If this comes out null, the tap only closes the menu.
                CastUtils.safeCast(requireActivity(), CurrentMailViewFragmentInterface::class.java)
                    ?.currentMailViewFragment?.let(action)
            }
        })
    }

    private fun showMenu(open: Boolean) {
        menu?.let {
            it.visibility = if (open) View.VISIBLE else View.GONE
            accessibilityDelegate.setAccessibilityEnabled(it, open)
        }
        // Back is handled here only while the menu is open and canGoBack agrees. Closing the menu
        // always disables the callback.
        backCallback.isEnabled = open && canGoBack()
    }

    /**
     * The button that opens the menu.
     */
    class MainActionButton(context: Context) : AppCompatButton(context)
}
