/*
 * An empty interface that declares no methods of its own.
 */
package ru.pelraro.logic.content;

public interface ContactDataManager {
}
