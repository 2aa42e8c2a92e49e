package ru.pelraro.march.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A view model that hands its flows to a view V through the consumer the view attaches.
 */
abstract class ViewModel<V> : androidx.lifecycle.ViewModel() {

    abstract fun attachConsumer(consumer: FlowConsumer<V>)

    /**
     * Collects flows for the view while the owner's lifecycle lasts, on the main thread.
     */
    class FlowConsumer<V>(private val owner: LifecycleOwner, private val view: V) {

        fun <T> observe(flow: Flow<T>, block: V.(T) -> Unit) {
            flow.onEach { view.block(it) }.launchIn(owner.lifecycleScope)
        }
    }
}
