package ru.pelraro.portal;

/**
 * Keeps the portal services of the current account.
 */
public interface PortalManager {

    void refresh(boolean force);
}
