// Stand-in for the VK ID SDK's fast sign-in sheet (sign-in is not rebuilt): a plain dialog naming VK ID.
package com.vk.auth.ui.fastlogin;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class VkFastLoginBottomSheetFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("VK ID").create();
    }

    public static class Builder {
        private boolean dismissOnComplete = true;

        public Builder setDismissOnComplete(boolean dismissOnComplete) {
            this.dismissOnComplete = dismissOnComplete;
            return this;
        }

        public VkFastLoginBottomSheetFragment show(FragmentManager fragmentManager, String tag) {
            final VkFastLoginBottomSheetFragment sheet = new VkFastLoginBottomSheetFragment();
            // In VK ID the flag closes the sheet after sign-in; here it only sets whether the
            // dialog can be cancelled.
            sheet.setCancelable(dismissOnComplete);
            sheet.show(fragmentManager, tag);
            return sheet;
        }
    }
}
