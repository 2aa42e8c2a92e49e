package ru.pelraro.data.entities;

/**
 * Another address of an account that mail can be sent from.
 */
public class Alias {
}
