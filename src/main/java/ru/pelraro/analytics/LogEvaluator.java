package ru.pelraro.analytics;

/**
 * Turns a value into the text an analytics event logs, and says, once it has, whether the event
 * is to be dropped.
 */
public interface LogEvaluator<T> {
    String evaluate(T value);

    boolean abort();
}
