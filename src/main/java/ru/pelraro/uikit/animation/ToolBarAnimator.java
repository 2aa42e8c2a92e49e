package ru.pelraro.uikit.animation;

import android.content.Context;
import android.view.View;

import ru.pelraro.ui.ToolbarAnimatorFactory;

/**
 * Shows and hides the toolbar as the content under it scrolls.
 */
public class ToolBarAnimator {

    private View toolbar;

    public void setToolbar(View toolbar) {
        this.toolbar = toolbar;
    }

    public void show(boolean animate, boolean force) {
        moveTo(0, animate);
    }

    void hide() {
        moveTo(-toolbar.getHeight(), true);
    }

    private void moveTo(float translationY, boolean animate) {
        if (animate) {
            toolbar.animate().translationY(translationY);
        } else {
            toolbar.setTranslationY(translationY);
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
         * The toolbar hides while the content scrolls on down and shows again as it scrolls back.
         */
        public void onScroll(int dy) {
            final ToolBarAnimator animator = ((ToolbarAnimatorFactory) context).getToolbarAnimator();
            if (dy > 0) {
                animator.hide();
            } else if (dy < 0) {
                animator.show(true, false);
            }
        }
    }
}
