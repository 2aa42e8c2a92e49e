package ru.pelraro.logic.mytarget;

/**
 * Loads the app wall ads.
 */
public interface MyTargetAdsManager {

    interface LoadAdsListener {
    }
}
