/*
 * Creates data channels, either plain ones or ones that compare their states with a given
 * comparator.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.StateComparator

/**
 * Gives the features their channels.
 */
interface ChannelFactory {
    fun <T> createChannel(): DataChannel<T>

    fun <T> createComparedChannel(comparator: StateComparator<T>): DataChannel<T>
}
