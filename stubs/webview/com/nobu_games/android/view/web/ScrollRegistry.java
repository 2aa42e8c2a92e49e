// Stand-in for the web view container library's scroll registry (com.nobu_games.android.view.web), which no registry serves.
package com.nobu_games.android.view.web;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hands the container's scrolls on to one listener a position; a listener stays while it answers LISTENING.
 */
public class ScrollRegistry {

    public enum Position {
        BOTTOM_AD_BLOCK, TOP_AD_BLOCK, TOOLBAR, ITALIA_AD, MESSAGE_SHOWED
    }

    public enum ListenerState {
        LISTENING
    }

    public interface OnScrollListener {
        ListenerState onScrolled(MailMessageContainer container, int dx, int dy);
    }

    private final Map<Position, OnScrollListener> listeners = new EnumMap<>(Position.class);

    /**
     * A listener registered again at a position takes the place of the one before.
     */
    public void register(Position position, OnScrollListener listener) {
        listeners.put(position, listener);
    }

    /**
     * The content moved without a scroll (rendered, resized): each listener looks again at where it stands.
     */
    public void invalidate(MailMessageContainer container) {
        onScrolled(container, 0, 0);
    }

    void onScrolled(MailMessageContainer container, int dx, int dy) {
        Iterator<OnScrollListener> iterator = listeners.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onScrolled(container, dx, dy) != ListenerState.LISTENING) {
                iterator.remove();
            }
        }
    }
}
