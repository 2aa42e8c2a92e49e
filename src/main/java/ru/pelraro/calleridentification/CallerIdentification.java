package ru.pelraro.calleridentification;

/**
 * What caller identification knows about the device; the data manager hands it to the app start statistics.
 */
public interface CallerIdentification {
}
