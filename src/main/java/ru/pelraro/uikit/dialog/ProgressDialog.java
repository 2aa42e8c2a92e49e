package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that shows work going on.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
