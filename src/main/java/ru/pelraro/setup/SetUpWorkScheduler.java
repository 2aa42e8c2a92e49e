package ru.pelraro.setup;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkScheduler;

/**
 * Starts WorkManager by hand, as no merged manifest starts it, one for this application, and
 * registers the scheduler over it.
 */
class SetUpWorkScheduler extends SetUpService<WorkScheduler> {

    SetUpWorkScheduler() {
        super(WorkScheduler.class);
    }

    @NonNull
    @Override
    public WorkScheduler create(@NonNull MailApplication context) {
        final Configuration configuration = new Configuration.Builder().build();
        return new WorkScheduler(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }
}
