package ru.pelraro.ads.ui.message;

import android.content.Context;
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

        public void pause() {
            throw new UnsupportedOperationException();
        }

        public void resume() {
            throw new UnsupportedOperationException();
        }

        public void hide() {
            throw new UnsupportedOperationException();
        }
    }

    private final FragmentActivity activity;

    public MessageBannerHolder(FragmentActivity activity) {
        this.activity = activity;
    }

    public BannerView getBannerView() {
        throw new UnsupportedOperationException();
    }
}
