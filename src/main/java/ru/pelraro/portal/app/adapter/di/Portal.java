package ru.pelraro.portal.app.adapter.di;

/**
 * A portal application's dependencies, looked up by its name.
 */
public class Portal {

    public static Portal get(String name) {
        throw new UnsupportedOperationException();
    }
}
