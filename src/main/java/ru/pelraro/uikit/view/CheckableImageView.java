/*
 * Keeps a checked flag on an image view and feeds it into the drawable state, so a state-list
 * drawable can show state_checked. setChecked refreshes the drawable state, which calls back into
 * onCreateDrawableState to add the flag. toggle goes through setChecked only while checkAvailable
 * is true.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button with a checked state its drawable can show. While checking is not available, a
 * toggle leaves the state as it is.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private boolean checkAvailable = true;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is rebuilt only on a real change, so setting the same value twice
        // costs nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Only toggle is gated: setChecked still changes the state while checking is off.
        if (checkAvailable) {
            setChecked(!checked);
        }
    }

    public void setCheckAvailable(boolean checkAvailable) {
        this.checkAvailable = checkAvailable;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room for state_checked; without
        // it the merge would not fit in the array.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
