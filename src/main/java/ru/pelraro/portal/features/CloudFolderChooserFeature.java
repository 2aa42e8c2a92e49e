package ru.pelraro.portal.features;

import android.content.Context;
import android.content.Intent;

/**
 * Lets the user pick the cloud folder files are saved to.
 */
public interface CloudFolderChooserFeature {
    Intent createChooserIntent(Context context);

    String getFolderPath(Intent result);
}
