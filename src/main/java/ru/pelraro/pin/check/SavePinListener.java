package ru.pelraro.pin.check;

/**
 * Told when a PIN code has been saved.
 */
public interface SavePinListener {
    void onSaved();
}
