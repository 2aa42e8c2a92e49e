/*
 * Builds the tracer library's six configuration objects from the app's OkTracer settings and
 * passes them together to Tracer.d, then passes the joined logins of the mailbox profiles to
 * TracerCrashReport.h under the key "logins". Each create method reads fields of one settings
 * section and feeds them through a builder whose last call produces the object. perform is the
 * only caller of these helpers, and it reads the configuration once.
 */
package ru.pelraro.setup.action

import javax.inject.Inject

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.ok.tracer.Condition
import ru.ok.tracer.CoreTracerConfiguration
import ru.ok.tracer.Tracer
import ru.ok.tracer.crash.report.CrashReportConfiguration
import ru.ok.tracer.crash.report.TracerCrashReport
import ru.ok.tracer.disk.usage.DiskUsageConfiguration
import ru.ok.tracer.heap.dumps.HeapDumpConfiguration
import ru.ok.tracer.profiler.sampling.SamplingProfilerConfiguration
import ru.ok.tracer.profiler.systrace.SystraceProfilerConfiguration

class OkTracerAppStartup @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val dataManager: DataManager,
) : AppStartup {

    /**
     * Only the debug-upload flag is taken from the settings; every other core option is left at
     * whatever the builder starts with.
     */
    private fun createCoreTracerConfiguration(debugUploadEnabled: Boolean): CoreTracerConfiguration {
        return CoreTracerConfiguration.Builder()
            .g(debugUploadEnabled)
            .a()
    }

    /**
     * Both flags come from the top-level OkTracer settings rather than a nested section, so
     * perform reads them one by one and passes them in.
     */
    private fun createCrashReportConfiguration(crashReportsEnabled: Boolean, sendLogsEnabled: Boolean): CrashReportConfiguration {
        return CrashReportConfiguration.Builder()
            .i(crashReportsEnabled)
            .o(sendLogsEnabled)
            .a()
    }

    /**
     * The directories list is spread into a vararg array, so an empty list passes zero directories
     * to the builder.
     */
    private fun createDiskUsageConfiguration(config: Configuration.OkTracerDiskUsageConfig): DiskUsageConfiguration {
        val enabled = config.isEnabled()
        val minMemoryBytes = config.getMinMemoryBytes()
        val minPercentage = config.getMinPercentage()
        val directories = config.getDirectories()

        return DiskUsageConfiguration.Builder()
            .g(enabled)
            .i(*directories.toTypedArray())
            .k(minPercentage)
            .m(minMemoryBytes)
            .a()
    }

    /**
     * The enabled flag and sample rate are copied unchanged from the heap-dump section.
     */
    private fun createHeapDumpConfiguration(config: Configuration.OkTracerHeapDumpConfig): HeapDumpConfiguration {
        return HeapDumpConfiguration.Builder()
            .e(config.isEnabled())
            .g(config.getSampleRate())
            .a()
    }

    /**
     * The four conditions android71, android80, android81 and android90 each become a Condition
     * built from that entry's probability and duration, and they go to the builder as one list
     * together with the enabled flag and action cap.
     */
    private fun createSamplingProfilerConfiguration(config: Configuration.OkTracerSamplingProfiling): SamplingProfilerConfiguration {
        val enabled = config.isEnabled()
        val maxActions = config.getMaxActions()
        val android71 = config.getAndroid71Condition()
        val android80 = config.getAndroid80Condition()
        val android81 = config.getAndroid81Condition()
        val android90 = config.getAndroid90Condition()

        // Each entry goes through its own factory method, so reordering these lines without their
        // factories would pair a setting with a different factory.
        val conditions = listOf(
            Condition.b(android71.getProbability(), android71.getDuration()),
            Condition.d(android80.getProbability(), android80.getDuration()),
            Condition.f(android81.getProbability(), android81.getDuration()),
            Condition.h(android90.getProbability(), android90.getDuration())
        )

        return SamplingProfilerConfiguration.Builder()
            .l(enabled)
            .j(maxActions)
            .a(conditions)
            .b()
    }

    /**
     * Mirrors the sampling-profiler setup field for field, but reads the systrace section and uses
     * the systrace builder, whose setters carry different letters.
     */
    private fun createSystraceProfilerConfiguration(config: Configuration.OkTracerSystraceProfiling): SystraceProfilerConfiguration {
        val enabled = config.isEnabled()
        val maxActions = config.getMaxActions()
        val android71 = config.getAndroid71Condition()
        val android80 = config.getAndroid80Condition()
        val android81 = config.getAndroid81Condition()
        val android90 = config.getAndroid90Condition()

        val conditions = listOf(
            Condition.b(android71.getProbability(), android71.getDuration()),
            Condition.d(android80.getProbability(), android80.getDuration()),
            Condition.f(android81.getProbability(), android81.getDuration()),
            Condition.h(android90.getProbability(), android90.getDuration())
        )

        return SystraceProfilerConfiguration.Builder()
            .i(enabled)
            .g(maxActions)
            .a(conditions)
            .b()
    }

    override fun perform() {
        // All six objects are built from the one configuration object fetched here.
        val okTracerConfig = configurationRepository.getConfiguration().getOkTracerConfig()
        // Argument order follows Tracer.d's parameter list: disk usage, heap dump, systrace,
        // sampling, crash report, core.
        Tracer.d(
            createDiskUsageConfiguration(okTracerConfig.getDiskUsageConfig()),
            createHeapDumpConfiguration(okTracerConfig.getHeapDumpConfig()),
            createSystraceProfilerConfiguration(okTracerConfig.getSystraceProfiling()),
            createSamplingProfilerConfiguration(okTracerConfig.getSamplingProfiling()),
            createCrashReportConfiguration(okTracerConfig.isCrashReportsEnabled(), okTracerConfig.isSendLogsEnabled()),
            createCoreTracerConfiguration(okTracerConfig.isDebugUploadEnabled())
        )

        // joinToString uses its default ", " separator, so profiles with logins a and b give "a,
        // b".
        val profiles = dataManager.mailboxProfiles
        TracerCrashReport.h(
            "logins",
            profiles.joinToString { it.getLogin() }
        )
    }
}
