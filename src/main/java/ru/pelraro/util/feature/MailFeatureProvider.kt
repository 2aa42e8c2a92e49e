package ru.pelraro.util.feature

/**
 * Tells whether a mail feature is on.
 */
interface MailFeatureProvider
