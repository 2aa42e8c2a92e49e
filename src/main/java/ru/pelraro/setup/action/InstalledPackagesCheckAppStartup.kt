/*
 * Schedules a network-constrained run of CheckInstalledPackagesWorker at app startup, but only
 * when the configuration lists at least one installed package to check; with an empty list nothing
 * is scheduled and perform returns without side effects.
 */
package ru.pelraro.setup.action

import javax.inject.Inject

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler

class InstalledPackagesCheckAppStartup @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val workScheduler: WorkScheduler
): AppStartup {

    override fun perform() {
        if (configurationRepository.getConfiguration().getInstalledPackagesToCheck().isNotEmpty()) {
            val request = WorkRequest.Builder(CheckInstalledPackagesWorker::class.java, "CheckInstalledPackagesWorkerUniqueId")
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build()
            workScheduler.schedule(request)
        }
    }
}
