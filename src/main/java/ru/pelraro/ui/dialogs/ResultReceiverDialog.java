package ru.pelraro.ui.dialogs;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.RequestCode;

/**
 * A dialog that hands its result to a fragment under a request code: its target, or else the mail view its
 * activity shows.
 */
public class ResultReceiverDialog extends DialogFragment {

    public void setResultReceiver(Fragment receiver, RequestCode requestCode) {
        setTargetFragment(receiver, requestCode.id());
    }

    public void setRequestCode(RequestCode requestCode) {
        setTargetFragment(getTargetFragment(), requestCode.id());
    }

    /**
     * Hands the result to the receiving fragment, under its request code.
     */
    protected void sendResult(int resultCode, Intent data) {
        final Fragment receiver = getReceiver();
        if (receiver != null) {
            receiver.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    @Nullable
    protected Fragment getReceiver() {
        if (getTargetFragment() == null && getActivity() instanceof CurrentMailViewFragmentInterface) {
            return ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment();
        }
        return getTargetFragment();
    }
}
