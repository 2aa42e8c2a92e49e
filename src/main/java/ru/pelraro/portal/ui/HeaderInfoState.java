package ru.pelraro.portal.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of a letter's header that outlives its screen: the letter it is of and whether the
 * header is expanded.
 */
public class HeaderInfoState implements Parcelable {

    public static final Creator<HeaderInfoState> CREATOR = new Creator<HeaderInfoState>() {
        @Override
        public HeaderInfoState createFromParcel(Parcel in) {
            return new HeaderInfoState(in.readString(), in.readInt() != 0);
        }

        @Override
        public HeaderInfoState[] newArray(int size) {
            return new HeaderInfoState[size];
        }
    };

    private final String messageId;
    private final boolean expanded;

    public HeaderInfoState(String messageId, boolean expanded) {
        this.messageId = messageId;
        this.expanded = expanded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeInt(expanded ? 1 : 0);
    }
}
