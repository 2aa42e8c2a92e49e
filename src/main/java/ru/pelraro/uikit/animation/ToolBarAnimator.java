package ru.pelraro.uikit.animation;

import android.content.Context;

/**
 * Shows and hides the toolbar as the content under it scrolls.
 */
public class ToolBarAnimator {

    public void show(boolean animate, boolean force) {
        throw new UnsupportedOperationException();
    }

    /**
     * Tells whether the toolbar is to be hidden now.
     */
    public interface ShowRule {
        boolean isHidden();
    }

    /**
     * The activity side of the scroll listeners: the rule the toolbar follows.
     */
    public interface InnerScrollListenerDelegate {
        void setShowRule(ShowRule rule);

        void removeScrollListener(ShowRule rule);
    }

    /**
     * Turns the scroll of an inner view into showing or hiding the toolbar.
     */
    public static class InnerScrollListener {

        private final Context context;
        private final InnerScrollListenerDelegate delegate;

        public InnerScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            this.context = context;
            this.delegate = delegate;
        }

        public void onScroll(int dy) {
            throw new UnsupportedOperationException();
        }
    }
}
