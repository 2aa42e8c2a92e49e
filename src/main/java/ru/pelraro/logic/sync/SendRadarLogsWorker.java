/*
 * A WorkManager worker that uploads the radar events collected by Log and maps the command's
 * status to the work result. Its static await helper is also used by CheckInstalledPackagesWorker.
 * UploadRadarEventsJobCmd takes the event list when it is built, posts it as a JSON array under
 * the current account's token, and removes exactly those events once the server answers.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.data.cmd.server.ServerCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

/** Uploads the collected radar events. */
public class SendRadarLogsWorker extends Worker {

    private static final Log LOG = Log.getLog(SendRadarLogsWorker.class);

    public SendRadarLogsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The command runs through the RequestArbiter located from the application context, and
        // await waits for it.
        return await(this, new UploadRadarEventsJobCmd(getApplicationContext())
                .execute(Locator.locate(getApplicationContext(), RequestArbiter.class)));
    }

    /**
     * The work's result from its command's: done when the server took it, else tried again later.
     */
    static Result await(Worker worker, ObservableFuture<CommandStatus<?>> future) {
        // getOrThrow blocks until the command ends. Only an OK status counts as success; any other
        // status, an interruption or an execution failure returns retry, so WorkManager runs the
        // work again under its backoff.
        try {
            final CommandStatus<?> status = future.getOrThrow();
            if (status instanceof CommandStatus.OK) {
                // For an upload, the data is the count the server reported.
                LOG.i(worker.getClass().getSimpleName() + " done, the server took " + status.getData());
                return Result.success();
            }
            return Result.retry();
        } catch (InterruptedException | ExecutionException e) {
            return Result.retry();
        }
    }

    /**
     * Sends the radar events kept so far as the current account's; those the server took are
     * forgotten. The result is how many it took.
     */
    public static class UploadRadarEventsJobCmd extends ServerCommand<List<String>, Integer> {

        public UploadRadarEventsJobCmd(Context context) {
            this(context, CurrentAccountUtils.getCurrentAccount(context));
        }

        private UploadRadarEventsJobCmd(Context context, @Nullable String login) {
            // The events are taken once, here. Events logged after construction are not part of
            // this upload and wait for the next run.
            super(context, Log.getRadarEvents(), "api/v1/radar/events", login, getToken(context, login));
        }

        @Override
        protected JSONObject getBody() throws JSONException {
            return new JSONObject().put("events", new JSONArray(getParams()));
        }

        @Override
        protected Integer onResponse(JSONObject answer) throws JSONException {
            // Removes only the list that was sent, not events logged since the command was built.
            Log.removeRadarEvents(getParams());
            return answer.getInt("received");
        }
    }
}
