package ru.pelraro.logic.content;

/**
 * The counters of the account's mail that its VK services show: its unread letters.
 */
public class VkCountersInfo {
    private final int unread;

    public VkCountersInfo(int unread) {
        this.unread = unread;
    }

    public int getUnread() {
        return unread;
    }
}
