// Stand-in for the OK Tracer crash reports: their configuration, and the values they carry, which go to the log.
package ru.ok.tracer.crash.report

import android.util.Log

data class CrashReportConfiguration(val crashReportsEnabled: Boolean, val sendLogsEnabled: Boolean) {
    class Builder {
        private var crashReportsEnabled = false
        private var sendLogsEnabled = false
        fun i(enabled: Boolean) = apply { crashReportsEnabled = enabled }
        fun o(enabled: Boolean) = apply { sendLogsEnabled = enabled }
        fun a() = CrashReportConfiguration(crashReportsEnabled, sendLogsEnabled)
    }
}

object TracerCrashReport {
    fun h(key: String, value: String) {
        Log.i("TracerCrashReport", "$key=$value")
    }
}
