package ru.pelraro.data.entities;

/**
 * A search the user ran, kept to be offered again.
 */
public class RecentMailboxSearch {
    private final String query;

    public RecentMailboxSearch(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
