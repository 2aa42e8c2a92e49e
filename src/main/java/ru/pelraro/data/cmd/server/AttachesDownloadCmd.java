/*
 * Runs one AttachLoadCmd per attachment inside a command group. As each finishes, its decoded
 * bytes are written into the directory under the attachment's full name, unless that attachment
 * was cancelled. The group passes every child through onExecuteCommand, which checks the cancelled
 * set twice: before the request and again before the write, so a cancel that lands mid-request
 * still stops the file. Each finished child adds an entry to results, keyed by part id, and
 * reports done-of-total to the listener. getResults returns a copy taken under the same lock.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Downloads a message's files into a directory, one after another, under their own names, telling
 * the progress after each. The results are by part id; a file that could not be had, or was
 * cancelled, has none.
 */
@LogConfig(logTag = "AttachesDownloadCmd")
public class AttachesDownloadCmd extends CommandGroup {
    private static final Log LOG = Log.getLog(AttachesDownloadCmd.class);

    private final File directory;
    private final ProgressListener<ProgressHolder> progressListener;
    private final int total;
    /**
     * Guarded by its own monitor: it is written in onExecuteCommand and copied in getResults.
     */
    private final Map<String, AttachRequest.Result> results = new HashMap<>();
    /**
     * A concurrent set of attachment row ids, so cancel and cancelAll can add to it while children
     * read it.
     */
    private final Set<Long> cancelled = ConcurrentHashMap.newKeySet();
    private final List<Attach> attaches;

    public AttachesDownloadCmd(Context context, String login, List<Attach> attaches, File directory,
            ProgressListener<ProgressHolder> progressListener) {
        this.directory = directory;
        this.progressListener = progressListener;
        this.total = attaches.size();
        this.attaches = attaches;
        for (Attach attach : attaches) {
            addCommand(new AttachLoadCmd(context, login, attach));
        }
    }

    /**
     * A file not loaded yet is not loaded, and one being loaded is not written. True when the
     * download holds the attachment of that row id.
     */
    public boolean cancel(long attachId) {
        for (Attach attach : attaches) {
            // Only ids of this download's attachments are added, so isCancelled compares like with
            // like.
            if (attach.getGeneratedId() == attachId) {
                cancelled.add(attachId);
                return true;
            }
        }
        return false;
    }

    public void cancelAll() {
        for (Attach attach : attaches) {
            cancelled.add(attach.getGeneratedId());
        }
    }

    /**
     * Whether every file was cancelled.
     */
    public boolean isCancelled() {
        // Compares the set's size with the attachment count: with 3 attachments, 3 cancelled gives
        // true and 2 gives false.
        return cancelled.size() == total;
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        final Attach attach = ((AttachLoadCmd) command).getParams();
        // A cancelled attachment skips the request. Its status stays null, so no file is written
        // and its result holds a null file.
        final R status = cancelled.contains(attach.getGeneratedId()) ? null : super.onExecuteCommand(command, selector);
        File file = null;
        // Checked again because the id may have been cancelled while the bytes were loading.
        if (status instanceof CommandStatus.OK && !cancelled.contains(attach.getGeneratedId())) {
            file = new File(directory, attach.getFullName());
            try {
                Files.write(file.toPath(), (byte[]) ((CommandStatus<?>) status).getData());
            } catch (IOException e) {
                LOG.e("Unable to write " + file, e);
                // A failed write is logged and recorded as a missing file rather than failing the
                // group.
                file = null;
            }
        }
        // The put and the progress report share one lock, so each report's done count matches the
        // entries stored. For example, the third of five finished gives 3 of 5.
        synchronized (results) {
            results.put(attach.getPartId(), new AttachRequest.Result(file));
            progressListener.onProgress(new ProgressHolder(results.size(), total));
        }
        return status;
    }

    public Map<String, AttachRequest.Result> getResults() {
        synchronized (results) {
            return new HashMap<>(results);
        }
    }

    /**
     * How many of the files are done.
     */
    public static class ProgressHolder {
        private final int done;
        private final int total;

        public ProgressHolder(int done, int total) {
            this.done = done;
            this.total = total;
        }

        public int getDone() {
            return done;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * Loads the bytes of one file of a message.
     */
    private static class AttachLoadCmd extends ServerCommand<Attach, byte[]> {

        AttachLoadCmd(Context context, String login, Attach attach) {
            super(context, attach, "api/v1/attach", login, MailApi.getToken(context, login));
        }

        @Override
        protected Map<String, String> getQueryParams() {
            final Map<String, String> query = new HashMap<>();
            query.put("message", getParams().getMessageId());
            query.put("id", getParams().getPartId());
            return query;
        }

        @Override
        protected byte[] onResponse(JSONObject answer) throws JSONException {
            // The answer's data field is base64; if it is missing, getString throws JSONException.
            return Base64.decode(answer.getString("data"), Base64.DEFAULT);
        }
    }
}
