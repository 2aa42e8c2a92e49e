package ru.pelraro.ui.fragments.adapter.ad;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Loads one banner of the letter screen and hands it to the place that shows it; its show, once it
 * scrolls into view, and its clicks are counted by the server.
 */
public class ReadEmailAdAdapter {

    public enum BannerType {
        DEFAULT_BANNER,
        BIG_GOOGLE_BANNER,
        BIG_RB_BANNER,
        BIG_MY_TARGET_BANNER
    }

    /**
     * The place on the letter screen that shows the banner.
     */
    public interface AdHostProvider {
        void registerScrollListener(BannerArbiterBinder binder);

        void showBanner(BannersAdapterOld.StaticBannerHolder holder);

        void removeBanner();

        void applyBannerStyle(BannerType bannerType, BannersAdapterOld.StaticBannerHolder holder);

        boolean isHostAttached();

        OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> createClickListener();
    }

    private final FragmentActivity activity;
    private final AdvertisingBanner banner;
    private final AdHostProvider provider;

    public ReadEmailAdAdapter(FragmentActivity activity, AdvertisingBanner banner, AdHostProvider provider) {
        this.activity = activity;
        this.banner = banner;
        this.provider = provider;
    }

    /**
     * Shows the banner's title in its place while the place is attached.
     */
    public void load() {
        if (!provider.isHostAttached()) {
            return;
        }
        final DataManager dataManager = CommonDataManager.from(activity);
        final TextView view = new TextView(activity);
        view.setText(title());
        final BannersAdapterOld.StaticBannerHolder holder = new BannersAdapterOld.StaticBannerHolder(view, banner);
        view.setOnClickListener(v -> {
            dataManager.handleBannerClick(banner, call -> { });
            provider.createClickListener().onBannerItemClick(holder, new TrackAction());
        });
        provider.applyBannerStyle(BannerType.BIG_MY_TARGET_BANNER, holder);
        provider.showBanner(holder);
        provider.registerScrollListener(new BannerArbiterBinder(holder, () -> dataManager.sendAdsStatistic(
                AdsStatistic.ActionType.SHOW, banner.getStatUrls(AdsStatistic.ActionType.SHOW), call -> { })));
    }

    private String title() {
        try {
            return banner.getData() == null ? "" : new JSONObject(banner.getData()).optString("title");
        } catch (JSONException e) {
            return "";
        }
    }
}
