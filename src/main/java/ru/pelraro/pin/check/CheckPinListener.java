package ru.pelraro.pin.check;

/**
 * Told whether an entered PIN code matched.
 */
public interface CheckPinListener {
    void onChecked(boolean matches);
}
