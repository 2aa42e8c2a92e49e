// Stand-in for the OK Tracer crash reporting SDK, which is not rebuilt: the configurations it is given go to the log.
package ru.ok.tracer

import android.util.Log

object Tracer {
    fun d(vararg configurations: Any) {
        configurations.forEach { Log.i("Tracer", it.toString()) }
    }
}

data class CoreTracerConfiguration(val debugUploadEnabled: Boolean) {
    class Builder {
        private var debugUploadEnabled = false
        fun g(enabled: Boolean) = apply { debugUploadEnabled = enabled }
        fun a() = CoreTracerConfiguration(debugUploadEnabled)
    }
}

data class Condition(val probability: Long, val duration: Long) {
    companion object {
        fun b(probability: Long, duration: Long) = Condition(probability, duration)
        fun d(probability: Long, duration: Long) = Condition(probability, duration)
        fun f(probability: Long, duration: Long) = Condition(probability, duration)
        fun h(probability: Long, duration: Long) = Condition(probability, duration)
    }
}
