package ru.pelraro.logic.helpers;

/**
 * The helpers the app follows, each under its own index.
 */
public enum HelperType {
    THREAD_HELPER,
    TO_MYSELF_METATHREAD_HELPER;

    public int getIndex() {
        return ordinal();
    }
}
