package ru.pelraro.logic.content;

/**
 * An account's cloud: whether it has one, and how many of its bytes are used.
 */
public class UserMailCloudInfo {
    private final boolean enabled;
    private final long used;
    private final long total;

    public UserMailCloudInfo(boolean enabled, long used, long total) {
        this.enabled = enabled;
        this.used = used;
        this.total = total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getUsed() {
        return used;
    }

    public long getTotal() {
        return total;
    }
}
