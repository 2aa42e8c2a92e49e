package ru.pelraro.logic.child;

/**
 * Whether an account is under parental control.
 */
public enum ParentalMode {
    OFF
}
