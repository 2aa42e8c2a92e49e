// Stand-in for the web view container library's letter web view (com.nobu_games.android.view.web), which no registry serves.
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view a letter's body is shown in: its light or dark background and the text selection's action mode.
 */
public class MailWebView extends WebView {

    public interface ActionModeListener {
        void onActionModeStarted();

        void onActionModeFinished();
    }

    private static final int LIGHT_BACKGROUND = Color.WHITE;
    private static final int DARK_BACKGROUND = 0xFF1C1C1E;
    // inverts the page's colours, and the pictures back, so that they keep theirs
    private static final String DARK_STYLE =
            "html{filter:invert(1) hue-rotate(180deg)}img,video,picture{filter:invert(1) hue-rotate(180deg)}";
    private static final String DARK_STYLE_ID = "mail-dark-theme";

    private final List<ActionModeListener> actionModeListeners = new ArrayList<>();
    private ActionMode actionMode;

    public MailWebView(Context context) {
        super(context);
    }

    public void initBackground(Context context, boolean darkTheme) {
        setBackgroundColor(darkTheme ? DARK_BACKGROUND : LIGHT_BACKGROUND);
    }

    /**
     * Switches the background and the page already shown to the other theme.
     */
    public void toggleDarkTheme(Context context, boolean darkTheme) {
        initBackground(context, darkTheme);
        evaluateJavascript("(function(d){var s=d.getElementById('" + DARK_STYLE_ID + "');if(s){s.remove();}"
                + "if(" + darkTheme + "){s=d.createElement('style');s.id='" + DARK_STYLE_ID + "';"
                + "s.textContent='" + DARK_STYLE + "';(d.head||d.documentElement).appendChild(s);}})(document)", null);
    }

    public void addActionModeListener(ActionModeListener listener) {
        actionModeListeners.add(listener);
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return startActionMode(callback, ActionMode.TYPE_PRIMARY);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode = super.startActionMode(new TrackingCallback(callback), type);
        if (mode != null) {
            actionMode = mode;
            for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
                listener.onActionModeStarted();
            }
        }
        return mode;
    }

    /**
     * Passes every call on to the web view's own callback and tells the listeners when the mode ends.
     */
    private class TrackingCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback callback;

        TrackingCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return callback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
            if (actionMode == mode) {
                actionMode = null;
            }
            for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
                listener.onActionModeFinished();
            }
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (callback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }
}
