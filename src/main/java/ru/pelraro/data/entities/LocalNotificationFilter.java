package ru.pelraro.data.entities;

/**
 * An address whose mail raises no notification for an account.
 */
public class LocalNotificationFilter {
}
