package ru.pelraro.logic.plates.taxi;

/**
 * The addresses found for a taxi plate.
 */
public interface Result {
}
