package ru.pelraro.data.entities;

/**
 * The address a pong request is sent to.
 */
public class PongUrl {
    private final String url;

    public PongUrl(String url) {
        this.url = url;
    }
}
