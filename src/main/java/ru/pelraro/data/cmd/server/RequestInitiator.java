package ru.pelraro.data.cmd.server;

/**
 * Who asked for a request.
 */
public enum RequestInitiator {
    MANUAL
}
