package ru.pelraro.util.feature

import android.content.Context
import ru.pelraro.logic.content.MailFeature

/**
 * Tells whether a mail feature is on.
 */
fun interface MailFeatureProvider {
    operator fun get(feature: MailFeature<Context>): Boolean
}
