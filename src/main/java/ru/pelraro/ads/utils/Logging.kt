/*
 * Writes the debug line only when the flag is on.
 */
package ru.pelraro.ads.utils

import ru.pelraro.util.log.Logger

fun Logger.logDebug(message: String, isEnabled: Boolean) {
    if (isEnabled) d(message)
}
