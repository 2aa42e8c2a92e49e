package ru.pelraro.march.channel

/**
 * Tells whether a new state is the same as the last one, so that a state channel can skip it.
 */
fun interface StateComparator<T> {
    fun isSame(old: T, new: T): Boolean
}
