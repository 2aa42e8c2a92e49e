package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * The banners of the letter screen and their holders.
 */
public class BannersAdapterOld {

    public static class BannerHolder extends RecyclerView.ViewHolder {

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A banner whose whole view is placed on the screen as it is.
     */
    public static class StaticBannerHolder extends BannerHolder {
        public final View rootView;
        private final AdvertisingBanner banner;

        public StaticBannerHolder(@NonNull View rootView, AdvertisingBanner banner) {
            super(rootView);
            this.rootView = rootView;
            this.banner = banner;
        }

        public AdvertisingBanner getBanner() {
            return banner;
        }
    }
}
