package ru.pelraro.march.channel

/**
 * Hands each value sent to its observers, on the thread that sends it. A state channel (one with a
 * comparator) skips a value the same as the last and gives the last value to a new observer.
 */
class DataChannel<T> internal constructor(private val comparator: StateComparator<T>?) {
    private val observers = mutableListOf<Observer<T>>()

    var value: T? = null
        private set

    fun send(data: T) {
        val last = value
        if (comparator != null && last != null && comparator.isSame(last, data)) {
            return
        }
        value = data
        observers.toList().forEach { it.onChanged(data) }
    }

    fun observe(observer: Observer<T>) {
        observers.add(observer)
        if (comparator != null) {
            value?.let { observer.onChanged(it) }
        }
    }

    fun interface Observer<T> {
        fun onChanged(value: T)
    }
}
