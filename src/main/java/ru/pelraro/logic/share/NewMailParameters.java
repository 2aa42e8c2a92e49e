/*
 * Carries the header of the letter being replied to or forwarded into the compose screen as a
 * Parcelable. The Builder collects the header and build() makes the immutable object. The parcel
 * holds only that header: writeToParcel writes it and CREATOR reads it back.
 */
package ru.pelraro.logic.share;

import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * What the compose screen is opened with: the header of the letter replied to or forwarded.
 */
public class NewMailParameters implements Parcelable {
    private final HeaderInfo headerInfo;

    private NewMailParameters(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(headerInfo, flags);
    }

    public static final Creator<NewMailParameters> CREATOR = new Creator<NewMailParameters>() {
        @Override
        public NewMailParameters createFromParcel(Parcel in) {
            // Read back with this class's class loader so that HeaderInfo can be found. A null
            // header, as from a Builder never given one, comes back as null.
            return new NewMailParameters((HeaderInfo) in.readParcelable(NewMailParameters.class.getClassLoader()));
        }

        @Override
        public NewMailParameters[] newArray(int size) {
            return new NewMailParameters[size];
        }
    };

    public static class Builder {
        private HeaderInfo headerInfo;

        public Builder setHeaderInfo(HeaderInfo headerInfo) {
            this.headerInfo = headerInfo;
            return this;
        }

        /**
         * The Builder may be built without setHeaderInfo, giving a null header.
         */
        public NewMailParameters build() {
            return new NewMailParameters(headerInfo);
        }
    }
}
