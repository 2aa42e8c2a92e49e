package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;

/**
 * Keeps the banner adapters of the letter screen across its pauses and saved states.
 */
public class ReadEmailAdBannerStorage {

    public ReadEmailAdAdapter getAdapter(FragmentActivity activity, AdvertisingBanner banner,
            ReadEmailAdAdapter.AdHostProvider provider, AdLocation.Type locationType) {
        throw new UnsupportedOperationException();
    }

    public void onFragmentResumed() {
        throw new UnsupportedOperationException();
    }

    public void onFragmentStateSaved() {
        throw new UnsupportedOperationException();
    }
}
