package ru.pelraro.data.entities;

/**
 * A search the user ran, kept to be offered again.
 */
public class RecentMailboxSearch {
}
