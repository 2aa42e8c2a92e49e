package ru.pelraro.pin;

/**
 * A PIN code the user entered.
 */
public interface PinCode {
    String getCode();
}
