/*
 * An access check made before stored data is used. check() asks the data manager whether it is
 * initialized at the moment of the call and throws DataManagerNotReadyException if it is not, so a
 * pass says nothing about later calls.
 */
package ru.pelraro.logic.content;

/**
 * Passes once the data manager has finished its initialization.
 */
public class DataManagerAccess {
    private final DataManager dataManager;

    public DataManagerAccess(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void check() throws DataManagerNotReadyException {
        if (!dataManager.isInitialized()) {
            throw new DataManagerNotReadyException();
        }
    }

    public static class DataManagerNotReadyException extends AccessibilityException {
        public DataManagerNotReadyException() {
            super("Data manager is not initialized yet");
        }
    }
}
