package ru.pelraro.ui.addressbook.model;

/**
 * When each of a list of users was last seen online.
 */
public interface UsersLastSeenInfo {
}
