// Stand-in for the OK Tracer heap dumps' configuration.
package ru.ok.tracer.heap.dumps

data class HeapDumpConfiguration(val enabled: Boolean, val sampleRate: Long) {
    class Builder {
        private var enabled = false
        private var sampleRate = 0L
        fun e(enabled: Boolean) = apply { this.enabled = enabled }
        fun g(sampleRate: Long) = apply { this.sampleRate = sampleRate }
        fun a() = HeapDumpConfiguration(enabled, sampleRate)
    }
}
