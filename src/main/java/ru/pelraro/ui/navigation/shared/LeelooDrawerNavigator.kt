/*
 * Shows and hides the folders drawer as a fragment in the bottom sheet container, and reads the
 * open state from whether that fragment is present under its tag. Opening adds the fragment on the
 * back stack; closing asks the fragment itself to close.
 */
package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.FoldersDrawer

class LeelooDrawerNavigator(
    fragmentActivity: FragmentActivity
) : BaseDrawerNavigator(fragmentActivity) {

    private fun findFoldersDrawer() = fragmentManager?.findFragmentByTag(FOLDERS_DRAWER_TAG) as FoldersDrawer?

    override fun open() {
        if (!isOpen) {
            fragmentManager
                ?.beginTransaction()
                ?.addToBackStack(FOLDERS_DRAWER_TAG)
                ?.add(
                    R.id.bottom_sheet_container,
                    FoldersDrawer(),
                    FOLDERS_DRAWER_TAG
                )
                ?.commitAllowingStateLoss()
            // Runs the commit now so that isOpen is true at once, and a quick second open call
            // does not add a duplicate drawer.
            fragmentManager?.executePendingTransactions()
        }
    }

    override fun close() {
        if (isOpen) {
            findFoldersDrawer()?.requestClose()
        }
    }

    /**
     * There is no stored flag, so the state always matches the fragment manager.
     */
    override val isOpen: Boolean
        get() = findFoldersDrawer() != null

    override val layoutId: Int
        get() = R.layout.slide_stack_leeloo

    companion object {
        private const val FOLDERS_DRAWER_TAG = "folders_drawer"
    }
}
