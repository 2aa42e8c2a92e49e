package ru.pelraro.logic.cmd;

import java.io.Serializable;

/**
 * Told when an operation on letters is done and can be undone.
 */
public interface UndoPreparedListener extends Serializable {
}
