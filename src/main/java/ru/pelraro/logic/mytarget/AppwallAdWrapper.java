package ru.pelraro.logic.mytarget;

/**
 * One app wall ad as the ads SDK hands it over.
 */
public interface AppwallAdWrapper {
}
