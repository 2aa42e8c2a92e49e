// Stand-in for the web view container library's letter container (com.nobu_games.android.view.web), which no registry serves.
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * Scrolls a letter as one column: the header, the web view grown to the body's height, and the footer.
 */
public class MailMessageContainer extends ScrollView {

    private final MailWebView webView;
    private final LinearLayout column;
    private final GestureDetector tapDetector;
    private View header;
    private View footer;
    private ScrollRegistry scrollListener;
    private Runnable clickListener;
    private ToolBarAnimator toolbarAnimator;
    private boolean needDrawBody;
    private int contentHeight;

    public MailMessageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context) {
            @Override
            protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
                return (child != webView || needDrawBody) && super.drawChild(canvas, child, drawingTime);
            }
        };
        column.setOrientation(LinearLayout.VERTICAL);
        webView = new MailWebView(context);
        column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.run();
                }
                return false;
            }
        });
    }

    public MailWebView getWebView() {
        return webView;
    }

    public void setScrollListener(ScrollRegistry scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setNeedDrawBody(boolean needDrawBody) {
        this.needDrawBody = needDrawBody;
        column.invalidate();
    }

    public void setHeader(View header) {
        if (this.header != header) {
            removeFromColumn(this.header);
            this.header = header;
            addToColumn(header, 0);
        }
    }

    public void setFooter(View footer) {
        if (this.footer != footer) {
            removeFromColumn(this.footer);
            this.footer = footer;
            addToColumn(footer, -1);
        }
    }

    /**
     * The body's height in pixels, as its page measured it: the web view takes that height.
     */
    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = contentHeight > 0 ? contentHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(params);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getScrollContainerY() {
        return getScrollY();
    }

    public int getMaxScrollContainerY() {
        return Math.max(0, column.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /**
     * Called on a tap anywhere in the letter; the tap still reaches the view under it.
     */
    public void setClickListener(Runnable clickListener) {
        this.clickListener = clickListener;
    }

    public void setToolbarAnimator(ToolBarAnimator toolbarAnimator) {
        this.toolbarAnimator = toolbarAnimator;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l - oldl, t - oldt);
        }
        // back at the top of the letter the toolbar shows again
        if (t == 0 && oldt != 0 && toolbarAnimator != null) {
            toolbarAnimator.show(true, true);
        }
    }

    private void removeFromColumn(View view) {
        if (view != null) {
            column.removeView(view);
        }
    }

    private void addToColumn(View view, int index) {
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            column.addView(view, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
