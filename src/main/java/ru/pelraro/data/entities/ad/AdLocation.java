package ru.pelraro.data.entities.ad;

/**
 * Where on a screen banners are placed.
 */
public class AdLocation {
    public enum Type {
        MESSAGEBELOW, MSG_BODY, MESSAGE
    }

    private final Type type;

    public AdLocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
