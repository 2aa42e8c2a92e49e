package ru.pelraro.logic.content;

import java.util.List;

/**
 * The taxi ride a letter tells of: its addresses, from the start to the end.
 */
public class MetaTaxi {
    private final List<String> addresses;

    public MetaTaxi(List<String> addresses) {
        this.addresses = addresses;
    }

    public List<String> getAddresses() {
        return addresses;
    }
}
