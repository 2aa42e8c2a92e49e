package ru.pelraro.ui.fragments.mailbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Adds a section's view to the letter's footer and returns the view that stands in the footer for it.
 */
public interface AddFooterComponentDelegate {

    View addComponent(ViewGroup footer, View component);

    interface DelegateProvider {
        AddFooterComponentDelegate getDelegate();
    }

    /**
     * The view spans the footer's width.
     */
    class Default implements AddFooterComponentDelegate {
        @Override
        public View addComponent(ViewGroup footer, View component) {
            footer.addView(component, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return component;
        }
    }

    /**
     * The view sits in a blank frame of the footer's width and keeps its own size.
     */
    class BlankFrame implements AddFooterComponentDelegate {
        @Override
        public View addComponent(ViewGroup footer, View component) {
            FrameLayout frame = new FrameLayout(footer.getContext());
            frame.addView(component);
            footer.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }
    }
}
