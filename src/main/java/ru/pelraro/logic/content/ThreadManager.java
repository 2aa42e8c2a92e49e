/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package ru.pelraro.logic.content;

public interface ThreadManager {
}
