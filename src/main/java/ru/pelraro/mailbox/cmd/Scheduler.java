package ru.pelraro.mailbox.cmd;

/**
 * Where observers of a command's outcome run.
 */
public interface Scheduler {
    void schedule(Runnable runnable);
}
