/*
 * An interface with no members, so any class can implement it without adding code.
 */
package ru.pelraro.logic.content.impl;

public interface FoldersRepository {
}
