package ru.pelraro.ui.fragments.view;

/**
 * An address as the address suggestions show it.
 */
public interface AddressViewModel {

    String getName();

    String getEmail();

    /**
     * The name to show: the name, or the address when there is none.
     */
    String getDisplayName();

    /**
     * The address is known in full, not only as a name.
     */
    boolean isFull();

    /**
     * Notifications of letters from this address are turned off.
     */
    boolean isMuted();

    boolean isHighlighted();
}
