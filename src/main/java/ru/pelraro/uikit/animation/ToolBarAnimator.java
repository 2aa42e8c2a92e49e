package ru.pelraro.uikit.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows and hides the toolbar as the content under it scrolls: a hidden toolbar is slid up by its
 * height.
 */
public class ToolBarAnimator {

    private final View toolbar;

    public ToolBarAnimator(View toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Forced, the toolbar is slid back even where it stands already, which ends a hiding under way.
     */
    public void show(boolean animate, boolean force) {
        if (force || toolbar.getTranslationY() != 0) {
            moveTo(0, animate);
        }
    }

    public void hide() {
        moveTo(-toolbar.getHeight(), true);
    }

    private void moveTo(float y, boolean animate) {
        toolbar.animate().cancel();
        if (animate) {
            toolbar.animate().translationY(y);
        } else {
            toolbar.setTranslationY(y);
        }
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

        /**
         * The content scrolled: the toolbar follows the rule set.
         */
        void applyShowRule();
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

        /**
         * A move shorter than a touch's slop changes nothing.
         */
        public void onScroll(int dy) {
            if (Math.abs(dy) >= ViewConfiguration.get(context).getScaledTouchSlop()) {
                delegate.applyShowRule();
            }
        }
    }
}
