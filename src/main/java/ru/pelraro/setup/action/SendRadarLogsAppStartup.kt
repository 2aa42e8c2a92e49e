/*
 * At app startup, schedules a network-constrained SendRadarLogsWorker run only when sending radar
 * logs is enabled in the configuration.
 */
package ru.pelraro.setup.action

import javax.inject.Inject

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.sync.SendRadarLogsWorker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler

class SendRadarLogsAppStartup @Inject constructor(
    configurationRepository: ConfigurationRepository,
    private val workScheduler: WorkScheduler
): AppStartup {
    /**
     * The flag is read once at construction, so perform does not see configuration changes made
     * afterwards.
     */
    private val sendLogsEnabled = configurationRepository.getConfiguration().isSendRadarLogsEnabled()
    override fun perform() {
        if (!sendLogsEnabled) {
            return
        }

        val request = WorkRequest.Builder(SendRadarLogsWorker::class.java, "SendRadarLogsWorkerUniqueId")
            .setConstraints(WorkRequest.Constraints.NETWORK)
            .build()
        workScheduler.schedule(request)
    }
}
