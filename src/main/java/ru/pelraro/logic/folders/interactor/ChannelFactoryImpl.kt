/*
 * Adapts an Interactor to ChannelFactory by forwarding each request to it: createChannel yields a
 * plain channel, createComparedChannel a state channel built with the given comparator.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.StateComparator
import ru.pelraro.march.interactor.Interactor

class ChannelFactoryImpl(
    private val interactor: Interactor
) : ChannelFactory {

    override fun <T> createChannel(): DataChannel<T> {
        return interactor.createChannel()
    }

    override fun <T> createComparedChannel(comparator: StateComparator<T>): DataChannel<T> {
        return interactor.createStateChannel(comparator)
    }
}
