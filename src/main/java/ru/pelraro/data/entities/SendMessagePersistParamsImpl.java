package ru.pelraro.data.entities;

/**
 * A message to be sent, kept until it is.
 */
public class SendMessagePersistParamsImpl {
}
