package ru.pelraro.mailbox.cmd;

/**
 * Told of a long command's progress.
 */
public interface ProgressListener<T> {
    void onProgress(T progress);
}
