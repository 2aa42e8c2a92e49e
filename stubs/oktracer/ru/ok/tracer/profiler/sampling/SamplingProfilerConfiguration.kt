// Stand-in for the OK Tracer sampling profiler's configuration.
package ru.ok.tracer.profiler.sampling

import ru.ok.tracer.Condition

data class SamplingProfilerConfiguration(val enabled: Boolean, val maxActions: Int, val conditions: List<Condition>) {
    class Builder {
        private var enabled = false
        private var maxActions = 0
        private var conditions = emptyList<Condition>()
        fun l(enabled: Boolean) = apply { this.enabled = enabled }
        fun j(maxActions: Int) = apply { this.maxActions = maxActions }
        fun a(conditions: List<Condition>) = apply { this.conditions = conditions }
        fun b() = SamplingProfilerConfiguration(enabled, maxActions, conditions)
    }
}
