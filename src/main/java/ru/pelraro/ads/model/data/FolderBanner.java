/*
 * Wraps a server banner and builds its provider entity once, at construction, from the banner's
 * provider name, data and source. The loaded flag starts false until a binder sets it.
 */
package ru.pelraro.ads.model.data;

import java.util.Objects;

import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * One banner of the folder list: the server's banner and the provider that fills it. It is loaded
 * once its provider's ad is ready.
 */
public class FolderBanner {
    private final AdvertisingBanner banner;
    private final AdProviderEntity adProvider;
    /**
     * Left out of equals and hashCode, so it can change while the banner is a map key.
     */
    private boolean loaded;

    public FolderBanner(AdvertisingBanner banner) {
        this.banner = banner;
        // Enum valueOf throws when the provider name matches no constant, so such a banner cannot
        // be built at all.
        this.adProvider = new AdProviderEntity(AdProviderType.valueOf(banner.getProvider()), banner.getData(),
                banner.getSourceId(), banner.getSourceName());
    }

    public long getId() {
        return banner.getId();
    }

    public AdvertisingBanner getBanner() {
        return banner;
    }

    public AdProviderEntity getAdProvider() {
        return adProvider;
    }

    public AdProviderType getProviderType() {
        return adProvider.getProviderType();
    }

    public String getPlacementId() {
        return banner.getPlacement();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public boolean equals(Object o) {
        // Two banners are equal only if their id, provider entity (all its fields) and placement
        // all match, so the same id with other handle data gives unequal banners.
        return o instanceof FolderBanner && banner.getId() == ((FolderBanner) o).banner.getId()
                && adProvider.equals(((FolderBanner) o).adProvider)
                && Objects.equals(getPlacementId(), ((FolderBanner) o).getPlacementId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(banner.getId(), adProvider, getPlacementId());
    }
}
