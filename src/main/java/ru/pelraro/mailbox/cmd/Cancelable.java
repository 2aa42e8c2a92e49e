package ru.pelraro.mailbox.cmd;

/**
 * Work that its starter may stop.
 */
public interface Cancelable {
    void cancel();
}
