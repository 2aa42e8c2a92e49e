package ru.pelraro.setup.action;

/**
 * An action of the application's start, performed once the set-up steps are done and the
 * configuration has loaded.
 */
public interface AppStartup {
    void perform();
}
