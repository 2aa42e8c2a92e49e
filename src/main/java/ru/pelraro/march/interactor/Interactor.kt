package ru.pelraro.march.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.StateComparator

/**
 * The base of a screen's logic: it makes the channels its states and events go out through, and
 * is told when the screen is created and destroyed.
 */
open class Interactor {

    fun <T> createChannel(): DataChannel<T> = DataChannel(null)

    fun <T> createStateChannel(): DataChannel<T> = createStateChannel { old, new -> old == new }

    fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> = DataChannel(comparator)

    open fun onCreate() {
    }

    open fun onDestroy() {
    }
}
