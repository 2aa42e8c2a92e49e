package ru.pelraro.kaspersky

/**
 * The antivirus offer of the promo plates and sheets.
 */
interface KasperskyInteractor
