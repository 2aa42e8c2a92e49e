package ru.pelraro.march.viewmodel

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One-off events for a screen: each is handed to the collectors there are, none is replayed.
 */
class MutableEventFlow<T> : MutableSharedFlow<T> by MutableSharedFlow(extraBufferCapacity = 16)
