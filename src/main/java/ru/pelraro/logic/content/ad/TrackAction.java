package ru.pelraro.logic.content.ad;

/**
 * An action on a banner that its statistics are sent for.
 */
public class TrackAction {
}
