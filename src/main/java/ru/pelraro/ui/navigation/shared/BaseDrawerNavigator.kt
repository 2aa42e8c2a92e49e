package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Opens and closes a drawer of an activity, whose content view is [layoutId].
 */
abstract class BaseDrawerNavigator(private val fragmentActivity: FragmentActivity) {

    protected val fragmentManager: FragmentManager?
        get() = if (fragmentActivity.isDestroyed) null else fragmentActivity.supportFragmentManager

    abstract fun open()

    abstract fun close()

    abstract val isOpen: Boolean

    abstract val layoutId: Int
}
