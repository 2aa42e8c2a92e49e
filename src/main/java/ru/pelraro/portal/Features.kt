package ru.pelraro.portal

import java.util.ServiceLoader

/**
 * The features the portal registers, found by their type: the providers of the type that the app
 * declares as services.
 */
class Features {

    companion object {
        /**
         * The registered feature of the type, or null when none is.
         */
        fun <T> get(featureClass: Class<T>): T? {
            return ServiceLoader.load(featureClass).firstOrNull()
        }
    }
}
