package ru.pelraro.util.log;

/**
 * Log levels, from the most to the least verbose.
 */
public enum Level {
    V, D, I, W, E
}
