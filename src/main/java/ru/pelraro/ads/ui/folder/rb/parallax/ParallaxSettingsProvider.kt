package ru.pelraro.ads.ui.folder.rb.parallax

/**
 * The settings of the parallax banners, which have no binder here.
 */
interface ParallaxSettingsProvider
