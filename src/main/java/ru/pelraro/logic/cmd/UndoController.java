package ru.pelraro.logic.cmd;

/**
 * Holds the operations that can still be undone.
 */
public interface UndoController {
}
