package ru.pelraro.data.entities;

/**
 * A file attached to a message.
 */
public class Attach {
}
