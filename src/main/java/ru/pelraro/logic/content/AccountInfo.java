package ru.pelraro.logic.content;

/**
 * The account of a mailbox context, as read at one moment.
 */
public class AccountInfo {
}
