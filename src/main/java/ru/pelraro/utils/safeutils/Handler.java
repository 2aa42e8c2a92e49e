package ru.pelraro.utils.safeutils;

/**
 * A call that takes one value and returns one.
 */
public interface Handler<T, R> {

    R call(T value);
}
