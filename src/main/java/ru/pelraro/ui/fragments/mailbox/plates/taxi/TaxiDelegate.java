package ru.pelraro.ui.fragments.mailbox.plates.taxi;

/**
 * The plate of a taxi ride letter.
 */
public class TaxiDelegate {
}
