/*
 * Opens a URL by sending a view intent to whatever app handles it. When no app does, the failure
 * is only logged and nothing is shown, so callers need not check first that a browser exists.
 */
package ru.pelraro.webcomponent.chrometabs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.util.log.Log;

/**
 * A link opened in the browser over the app.
 */
public class CustomTab {

    private static final Log LOG = Log.getLog(CustomTab.class);

    private final String url;

    public CustomTab(String url) {
        this.url = url;
    }

    public void open(FragmentActivity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LOG.e("No browser for " + url, e);
        }
    }
}
