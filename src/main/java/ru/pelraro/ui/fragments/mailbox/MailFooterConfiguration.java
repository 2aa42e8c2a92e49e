package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The footer under a letter: the sender's strip above the sections (smart replies, banners) in the order they
 * are added, each placed by its own delegate, and room at the bottom for the floating button.
 */
public class MailFooterConfiguration<E extends AddFooterComponentDelegate.DelegateProvider> {

    /**
     * The screen the footer belongs to.
     */
    public interface MailFooterContainer {
        /**
         * Told once the footer is in the window, so that a strip may be laid out in it.
         */
        void setLayoutFlag(boolean footerAttached);

        /**
         * Told whether the footer holds anything, so that the content is divided from it.
         */
        void setDividerEnabled(boolean showDivider);
    }

    private final MailFooterContainer container;
    private final LinearLayout footerView;
    private final Map<E, View> sections = new HashMap<>();
    private View mailFooter;

    public MailFooterConfiguration(FragmentActivity activity, MailFooterContainer container) {
        this.container = container;
        footerView = new LinearLayout(activity);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                container.setLayoutFlag(true);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * A section added again takes the place of its former view.
     */
    public void addSection(View view, E section) {
        removeSection(section);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        sections.put(section, section.getDelegate().addComponent(footerView, view));
        onContentChanged();
    }

    public void removeSection(E section) {
        View placed = sections.remove(section);
        if (placed != null) {
            footerView.removeView(placed);
            onContentChanged();
        }
    }

    public int getSectionTop(E section) {
        View placed = sections.get(section);
        return placed != null ? placed.getTop() : 0;
    }

    public int getSectionHeight(E section) {
        View placed = sections.get(section);
        return placed != null ? placed.getHeight() : 0;
    }

    /**
     * The room kept free under the last section.
     */
    public void setBottomOffset(int offset) {
        footerView.setPadding(footerView.getPaddingLeft(), footerView.getPaddingTop(), footerView.getPaddingRight(), offset);
    }

    /**
     * The footer is never lower than the floating button's area, so the button covers none of the letter.
     */
    public void setFabAreaHeight(int height) {
        footerView.setMinimumHeight(height);
    }

    /**
     * The part of the view that is on the screen, in the window's coordinates; empty when none of it is.
     */
    public void getViewBounds(View view, RectF bounds) {
        Rect visible = new Rect();
        if (view.getGlobalVisibleRect(visible)) {
            bounds.set(visible);
        } else {
            bounds.setEmpty();
        }
    }

    void setMailFooter(@Nullable View footer) {
        if (mailFooter != footer) {
            if (mailFooter != null) {
                footerView.removeView(mailFooter);
            }
            mailFooter = footer;
            if (footer != null) {
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                footerView.addView(footer, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            onContentChanged();
        }
    }

    private void onContentChanged() {
        container.setDividerEnabled(footerView.getChildCount() > 0);
    }
}
