package ru.pelraro.mailbox.cmd;

/**
 * Hands out the executor of a given name.
 */
public interface ExecutorSelector {

    String DEFAULT = "DEFAULT";
    String DATABASE = "DATABASE";
    String NETWORK = "NETWORK";
    String GROUP = "GROUP";

    CommandExecutor getExecutor(String name);
}
