package ru.pelraro.march.internal.work;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

/**
 * Hands work requests to WorkManager.
 */
public class WorkScheduler {

    private final WorkManager workManager;

    public WorkScheduler(@NonNull WorkManager workManager) {
        this.workManager = workManager;
    }

    /**
     * A request whose name already waits or runs is dropped.
     */
    public void schedule(@NonNull WorkRequest request) {
        workManager.enqueueUniqueWork(request.uniqueName, ExistingWorkPolicy.KEEP, request.request);
    }
}
