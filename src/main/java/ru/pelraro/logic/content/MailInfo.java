package ru.pelraro.logic.content;

/**
 * What a letter's footer is built from: a title and the address it is about.
 */
public class MailInfo {
    private final String title;
    private final String address;

    public MailInfo(String title, String address) {
        this.title = title;
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
