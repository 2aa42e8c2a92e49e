package ru.pelraro.ui.fragments.mailbox;

import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;

/**
 * Keeps the banner adapters of the letter screen across its pauses and saved states.
 */
public class ReadEmailAdBannerStorage {

    private final Map<AdLocation.Type, ReadEmailAdAdapter> adapters = new HashMap<>();
    private boolean stateSaved;

    public ReadEmailAdAdapter getAdapter(FragmentActivity activity, AdvertisingBanner banner,
            ReadEmailAdAdapter.AdHostProvider provider, AdLocation.Type locationType) {
        return adapters.computeIfAbsent(locationType, type -> new ReadEmailAdAdapter(activity, banner, provider));
    }

    /**
     * Adapters kept over a saved state serve the screen again; after a plain pause the banners load anew.
     */
    public void onFragmentResumed() {
        if (!stateSaved) {
            adapters.clear();
        }
        stateSaved = false;
    }

    public void onFragmentStateSaved() {
        stateSaved = true;
    }
}
