/*
 * A reply menu for the mail view that allows going back only when the activity's current mail view
 * fragment has multiple recipients.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logTag = "ReplyMessageMenuFragment", logLevel = Level.D)
class ReplyMessageMenuFragment : ReplyMenuFragment() {
    /**
     * Set from the host activity in onAttach and cleared in onDetach, so the fragment keeps no
     * activity reference once it is detached.
     */
    private var currentMailView: CurrentMailViewFragmentInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentMailView = CastUtils.cast(requireActivity(), CurrentMailViewFragmentInterface::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        currentMailView = null
    }

    /**
     * Returns false when the fragment is detached or when there is no current mail view fragment.
     */
    override fun canGoBack(): Boolean = currentMailView?.getCurrentMailViewFragment()?.hasMultipleRecipients() ?: false
}
