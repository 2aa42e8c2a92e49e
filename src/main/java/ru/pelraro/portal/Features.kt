package ru.pelraro.portal

/**
 * The features the portal registers, found by their type.
 */
class Features {

    companion object {
        /**
         * The registered feature of the type, or null when none is.
         */
        fun <T> get(featureClass: Class<T>): T? {
            TODO()
        }
    }
}
