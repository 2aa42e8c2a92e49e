package ru.pelraro.data.cmd.server;

/**
 * An account's user data as the server gives it: the unread letters in all its folders.
 */
public class GetUserDataResult {
    private final int unreadCount;

    public GetUserDataResult(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
