package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

/**
 * The host a pong answers to: the one of the ping's address.
 */
public class PingPongHostProvider {

    private final Context context;
    private final Uri pingUri;

    public PingPongHostProvider(Context context, Uri pingUri) {
        this.context = context;
        this.pingUri = pingUri;
    }

    /**
     * The ping's address, to which its pong goes.
     */
    Uri.Builder getUrlBuilder() {
        return pingUri.buildUpon();
    }
}
