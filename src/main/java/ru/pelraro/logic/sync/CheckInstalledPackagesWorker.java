/*
 * A WorkManager worker that reads the configuration's packages to check and starts the data
 * manager's check for them. SendRadarLogsWorker.await turns the check's outcome into the work
 * result, so any non-OK outcome is retried later.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;

/** Checks the installed packages that the configuration lists. */
public class CheckInstalledPackagesWorker extends Worker {

    public CheckInstalledPackagesWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // await blocks the worker's background thread until the check command finishes.
        return SendRadarLogsWorker.await(this, CommonDataManager.from(getApplicationContext()).checkPackages(
                ConfigurationRepository.from(getApplicationContext()).getConfiguration().getInstalledPackagesToCheck()));
    }
}
