package ru.pelraro.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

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

    /**
     * Gives the dialog its arguments: serializable values under their keys, in turn.
     */
    protected static <D extends Fragment> D withArguments(D dialog, Object... keysAndValues) {
        final Bundle args = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.putSerializable((String) keysAndValues[i], (Serializable) keysAndValues[i + 1]);
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    protected Fragment getReceiver() {
        if (getTargetFragment() == null && getActivity() instanceof CurrentMailViewFragmentInterface) {
            return ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment();
        }
        return getTargetFragment();
    }
}
