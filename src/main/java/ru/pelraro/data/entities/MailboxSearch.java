/*
 * Parcelable holder for a search by sender address. createSearchForFrom builds it, writeToParcel
 * writes its one string, and CREATOR reads that string back through the same factory.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search over the mailbox, handed to the search screen in an intent.
 */
public class MailboxSearch implements Parcelable {
    public static final Creator<MailboxSearch> CREATOR = new Creator<MailboxSearch>() {
        @Override
        public MailboxSearch createFromParcel(Parcel in) {
            // Going through the factory means an object rebuilt from a parcel is made the same way
            // as one built directly. A null address written as null comes back as null.
            return createSearchForFrom(in.readString());
        }

        @Override
        public MailboxSearch[] newArray(int size) {
            return new MailboxSearch[size];
        }
    };

    private String from;

    /**
     * The mail from one address.
     */
    public static MailboxSearch createSearchForFrom(String from) {
        MailboxSearch search = new MailboxSearch();
        search.from = from;
        return search;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
    }
}
