// Stand-in for the OK Tracer disk usage tracker's configuration.
package ru.ok.tracer.disk.usage

data class DiskUsageConfiguration(val enabled: Boolean, val directories: List<String>, val minPercentage: Int,
                                  val minMemoryBytes: Long) {
    class Builder {
        private var enabled = false
        private var directories = emptyList<String>()
        private var minPercentage = 0
        private var minMemoryBytes = 0L
        fun g(enabled: Boolean) = apply { this.enabled = enabled }
        fun i(vararg directories: String) = apply { this.directories = directories.toList() }
        fun k(minPercentage: Int) = apply { this.minPercentage = minPercentage }
        fun m(minMemoryBytes: Long) = apply { this.minMemoryBytes = minMemoryBytes }
        fun a() = DiskUsageConfiguration(enabled, directories, minPercentage, minMemoryBytes)
    }
}
