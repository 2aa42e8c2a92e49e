package ru.pelraro.logic.plates.taxi;

import java.util.LinkedHashMap;

/**
 * The addresses found for a taxi plate, in the ride's order, each with whether the ride ends there.
 */
public interface Result {
    LinkedHashMap<String, Boolean> getAddresses();
}
