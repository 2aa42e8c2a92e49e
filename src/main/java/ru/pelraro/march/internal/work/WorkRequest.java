package ru.pelraro.march.internal.work;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

/**
 * A run of a worker under a unique name: while one of the name waits or runs, another is not
 * started.
 */
public class WorkRequest {

    public enum Constraints {
        /** The work waits for a network connection. */
        NETWORK
    }

    final String uniqueName;
    final OneTimeWorkRequest request;

    private WorkRequest(String uniqueName, OneTimeWorkRequest request) {
        this.uniqueName = uniqueName;
        this.request = request;
    }

    public static class Builder {
        private final OneTimeWorkRequest.Builder builder;
        private final String uniqueName;

        public Builder(@NonNull Class<? extends ListenableWorker> workerClass, @NonNull String uniqueName) {
            builder = new OneTimeWorkRequest.Builder(workerClass);
            this.uniqueName = uniqueName;
        }

        public Builder setConstraints(@NonNull Constraints constraints) {
            builder.setConstraints(new androidx.work.Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED).build());
            return this;
        }

        public WorkRequest build() {
            return new WorkRequest(uniqueName, builder.build());
        }
    }
}
