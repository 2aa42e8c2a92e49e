package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

/**
 * Given to the entity repositories, which reach the data for their use cases through it.
 */
public class AccessorFactory {
    private final DataManager dataManager;

    public AccessorFactory(DataManager dataManager) {
        this.dataManager = dataManager;
    }
}
