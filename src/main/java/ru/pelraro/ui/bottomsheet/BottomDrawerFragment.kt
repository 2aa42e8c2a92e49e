/*
 * Inflates the subclass's layout as the sheet's content and reaches the sheet's
 * BottomSheetBehavior through the dialog this fragment owns, so adding or removing callbacks and
 * closing the sheet only work once that dialog exists. Callbacks are built with a small builder
 * whose onStateChanged block is stored and run on each state change. Dismissal first lets the base
 * class finish, then calls onPromoStop.
 */
package ru.pelraro.ui.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet dialog showing the layout of getLayoutRes; onPromoStop runs once it is dismissed.
 */
abstract class BottomDrawerFragment : BottomSheetDialogFragment() {

    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    fun addBottomSheetCallback(block: SheetCallback.() -> Unit) =
        behavior().addBottomSheetCallback(SheetCallback().apply(block))

    fun removeBottomSheetCallback(callback: SheetCallback) = behavior().removeBottomSheetCallback(callback)

    fun closeSheet() {
        // STATE_HIDDEN makes the sheet slide away through the behavior instead of removing the
        // dialog at once.
        behavior().state = BottomSheetBehavior.STATE_HIDDEN
    }

    open fun onPromoStop() = Unit

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onPromoStop()
    }

    /**
     * requireDialog throws IllegalStateException when no dialog exists yet or any longer; the cast
     * holds because BottomSheetDialogFragment builds a BottomSheetDialog.
     */
    private fun behavior() = (requireDialog() as BottomSheetDialog).behavior

    class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * A no-op by default, so a callback whose block was never set ignores state changes.
         */
        private var stateChanged: (View, Int) -> Unit = { _, _ -> }

        /**
         * Each call replaces the stored block, so only the last one given runs.
         */
        fun onStateChanged(block: (View, Int) -> Unit) {
            stateChanged = block
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) = stateChanged(bottomSheet, newState)

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }
}
