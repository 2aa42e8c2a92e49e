package ru.pelraro.data.cmd.database;

/**
 * What the server's advertising request is asked for.
 */
public class AdvertisingContentInfo {
}
