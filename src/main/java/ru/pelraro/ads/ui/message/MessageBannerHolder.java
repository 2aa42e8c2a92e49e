package ru.pelraro.ads.ui.message;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds the view of the banner under a letter.
 */
public class MessageBannerHolder {

    /**
     * The banner's view; paused and resumed with the screen, hidden when the banner is closed.
     */
    public static class BannerView extends FrameLayout {

        public BannerView(Context context) {
            super(context);
        }

        /**
         * The web banners inside stop their work while the screen is paused.
         */
        public void pause() {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof WebView) {
                    ((WebView) getChildAt(i)).onPause();
                }
            }
        }

        public void resume() {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof WebView) {
                    ((WebView) getChildAt(i)).onResume();
                }
            }
        }

        public void hide() {
            setVisibility(GONE);
        }
    }

    private final FragmentActivity activity;
    private final BannerView bannerView;

    public MessageBannerHolder(FragmentActivity activity) {
        this.activity = activity;
        this.bannerView = new BannerView(activity);
    }

    public BannerView getBannerView() {
        return bannerView;
    }
}
