package ru.pelraro.ui.fragments.view;

/**
 * An address as the address suggestions show it.
 */
public interface AddressViewModel {
}
