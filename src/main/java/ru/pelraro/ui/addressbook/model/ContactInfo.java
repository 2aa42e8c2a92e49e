/*
 * Holds a fixed name and email plus two settable flags. It is Serializable so that it can travel
 * as an intent extra, which is how the contact card reads it.
 */
package ru.pelraro.ui.addressbook.model;

import java.io.Serializable;

/**
 * A contact as the contact card shows it.
 */
public class ContactInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized copies read back after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;
    private final String name;
    private final String email;
    private boolean full;
    private boolean muted;

    public ContactInfo(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
