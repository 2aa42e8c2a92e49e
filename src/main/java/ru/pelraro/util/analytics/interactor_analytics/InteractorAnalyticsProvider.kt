package ru.pelraro.util.analytics.interactor_analytics

/**
 * The analytics events of the interactors.
 */
interface InteractorAnalyticsProvider
