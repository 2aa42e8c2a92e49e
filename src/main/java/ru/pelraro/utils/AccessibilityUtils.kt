/*
 * Describes views to accessibility services: a check for touch exploration, a hook that lets a
 * caller add to a view's node info after the defaults are filled in, and a RecyclerView delegate
 * that reports a list as a one-row collection of tabs. In the delegate, the list's own node
 * carries the collection size and each item's node its column, both counted from firstTab.
 */
package ru.pelraro.utils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate

/**
 * What the screens tell the accessibility services about their views.
 */
object AccessibilityUtils {

    /**
     * On while a service that explores by touch, such as a screen reader, runs.
     */
    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean {
        // The nullable cast allows the service to be absent; both the enabled and the touch
        // exploration flags must be on.
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        return manager != null && manager.isEnabled && manager.isTouchExplorationEnabled
    }

    @JvmStatic
    fun setupAccessibility(view: View, onInitializeNodeInfo: (AccessibilityNodeInfoCompat) -> Unit) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                // Defaults are filled in first, so the caller's changes override them.
                super.onInitializeAccessibilityNodeInfo(host, info)
                onInitializeNodeInfo(info)
            }
        })
    }

    /**
     * Tells of a horizontal list as a row of tabs, each item a tab in its place; the items before
     * firstTab are not counted.
     */
    class RecyclerAsTabViewDelegate(
        private val recyclerView: RecyclerView,
        private val firstTab: Int
    ) : RecyclerViewAccessibilityDelegate(recyclerView) {

        private val tabDelegate = object : ItemDelegate(this) {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // With firstTab 2, the item at adapter position 5 becomes column 3; items before
                // firstTab give a negative value and keep their default description.
                val position = recyclerView.getChildAdapterPosition(host) - firstTab
                if (position >= 0) {
                    info.className = TAB_CLASS_NAME
                    info.setCollectionItemInfo(
                        AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, position, 1, false)
                    )
                }
            }
        }

        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // With 7 items and firstTab 2, the collection is 1 row of 5 columns; an empty or
            // missing adapter would give a negative count, so it is clamped to 0.
            val tabs = (recyclerView.adapter?.itemCount ?: 0) - firstTab
            info.setCollectionInfo(
                AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(1, maxOf(tabs, 0), false)
            )
        }

        override fun getItemDelegate(): AccessibilityDelegateCompat = tabDelegate
    }

    private const val TAB_CLASS_NAME = "android.app.ActionBar\$Tab"
}
