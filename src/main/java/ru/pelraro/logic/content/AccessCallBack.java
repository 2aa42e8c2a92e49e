package ru.pelraro.logic.content;

/**
 * Answers a refused access on behalf of the screen that asked for the data.
 */
public interface AccessCallBack {
}
