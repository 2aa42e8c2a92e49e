package ru.pelraro.ads

/**
 * What a banner binder hands its load outcome to; the adapter is one.
 */
interface OnAdLoadCompleteListener
