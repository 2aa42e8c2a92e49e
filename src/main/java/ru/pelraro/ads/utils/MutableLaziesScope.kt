package ru.pelraro.ads.utils

/**
 * Lazy values that can all be dropped at once, to be worked out again on their next read.
 */
class MutableLaziesScope {
    private val lazies = mutableListOf<MutableLazy<*>>()

    fun <T> lazily(initializer: () -> T): Lazy<T> = MutableLazy(initializer).also { lazies.add(it) }

    fun clear() = lazies.forEach { it.reset() }

    private class MutableLazy<T>(private val initializer: () -> T) : Lazy<T> {
        private var cached: Any? = UNSET

        @Suppress("UNCHECKED_CAST")
        override val value: T
            get() {
                if (cached === UNSET) cached = initializer()
                return cached as T
            }

        override fun isInitialized() = cached !== UNSET

        fun reset() {
            cached = UNSET
        }
    }

    private object UNSET
}
