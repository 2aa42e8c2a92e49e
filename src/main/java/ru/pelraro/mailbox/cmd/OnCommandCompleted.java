/*
 * Callback told that a command has finished, given that command.
 */
package ru.pelraro.mailbox.cmd;

public interface OnCommandCompleted {
    void onCommandCompleted(Command command);
}
