// Stand-in for the OK Tracer systrace profiler's configuration.
package ru.ok.tracer.profiler.systrace

import ru.ok.tracer.Condition

data class SystraceProfilerConfiguration(val enabled: Boolean, val maxActions: Int, val conditions: List<Condition>) {
    class Builder {
        private var enabled = false
        private var maxActions = 0
        private var conditions = emptyList<Condition>()
        fun i(enabled: Boolean) = apply { this.enabled = enabled }
        fun g(maxActions: Int) = apply { this.maxActions = maxActions }
        fun a(conditions: List<Condition>) = apply { this.conditions = conditions }
        fun b() = SystraceProfilerConfiguration(enabled, maxActions, conditions)
    }
}
