/*
 * An empty interface that declares no methods, so implementing it requires nothing.
 */
package ru.pelraro.logic.content;

public interface MailManager {
}
