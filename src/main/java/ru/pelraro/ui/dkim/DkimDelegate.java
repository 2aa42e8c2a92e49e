package ru.pelraro.ui.dkim;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.config.Configuration;

/**
 * The warning at the top of a letter's header that the letter failed its DKIM check: shown when
 * the check's verdict is other than a pass and the configuration gives a warning text.
 */
public class DkimDelegate {

    private static final String PASS = "pass";
    private static final String WARNING_TAG = "dkim_warning";

    private final FragmentActivity activity;
    private final Configuration configuration;

    public DkimDelegate(FragmentActivity activity, Configuration configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    public boolean isShownIn(ViewGroup header) {
        return header.findViewWithTag(WARNING_TAG) != null;
    }

    public boolean shouldShow(String dkim) {
        return !TextUtils.isEmpty(dkim) && !PASS.equalsIgnoreCase(dkim)
                && !TextUtils.isEmpty(configuration.getDkimWarning());
    }

    /**
     * Puts the warning first in the header, once.
     */
    public void showWarning(LayoutInflater inflater, ViewGroup header) {
        if (isShownIn(header)) {
            return;
        }
        final TextView warning = new TextView(inflater.getContext());
        warning.setTag(WARNING_TAG);
        warning.setText(configuration.getDkimWarning());
        header.addView(warning, 0);
    }
}
