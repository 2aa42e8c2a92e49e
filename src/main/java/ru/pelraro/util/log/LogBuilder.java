package ru.pelraro.util.log;

/**
 * A log line of a title and its named values: "title subject=Hello".
 */
public class LogBuilder {

    private final StringBuilder line;

    public LogBuilder(String title) {
        line = new StringBuilder(title);
    }

    public LogBuilder addString(String name, String value) {
        line.append(' ').append(name).append('=').append(value);
        return this;
    }

    public String build() {
        return line.toString();
    }
}
