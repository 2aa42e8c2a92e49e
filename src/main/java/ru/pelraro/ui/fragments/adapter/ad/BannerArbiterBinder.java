package ru.pelraro.ui.fragments.adapter.ad;

/**
 * Binds a banner to its place and decides, as the list scrolls, when it counts as seen.
 */
public class BannerArbiterBinder {
}
