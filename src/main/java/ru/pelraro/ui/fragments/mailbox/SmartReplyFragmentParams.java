/*
 * Holds five fixed flags about smart replies, built only through Builder and carried between
 * screens as a Parcelable. writeToParcel packs the flags into one boolean array in field order,
 * and CREATOR reads them back by index. The array literal, the indexes in createFromParcel and the
 * constructor's parameter order must therefore change together.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a reply was started with respect to the letter's smart replies, handed to the compose screen.
 */
public class SmartReplyFragmentParams implements Parcelable {
    private final boolean hasSmartReply;
    private final boolean beenViewedSmartReply;
    private final boolean isLaunchFromSmartReply;
    private final boolean hasStageSmartReply;
    private final boolean isDefault;

    /**
     * Private, so instances come only from Builder or from CREATOR.
     */
    private SmartReplyFragmentParams(boolean hasSmartReply, boolean beenViewedSmartReply,
            boolean isLaunchFromSmartReply, boolean hasStageSmartReply, boolean isDefault) {
        this.hasSmartReply = hasSmartReply;
        this.beenViewedSmartReply = beenViewedSmartReply;
        this.isLaunchFromSmartReply = isLaunchFromSmartReply;
        this.hasStageSmartReply = hasStageSmartReply;
        this.isDefault = isDefault;
    }

    public boolean hasSmartReply() {
        return hasSmartReply;
    }

    public boolean isBeenViewedSmartReply() {
        return beenViewedSmartReply;
    }

    public boolean isLaunchFromSmartReply() {
        return isLaunchFromSmartReply;
    }

    public boolean hasStageSmartReply() {
        return hasStageSmartReply;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public int describeContents() {
        // Nothing written is a file descriptor, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel's format: index 0 is hasSmartReply and index 4 is isDefault. A
        // new flag must be appended here and read at index 5 in createFromParcel.
        dest.writeBooleanArray(new boolean[]{hasSmartReply, beenViewedSmartReply, isLaunchFromSmartReply,
                hasStageSmartReply, isDefault});
    }

    public static final Creator<SmartReplyFragmentParams> CREATOR = new Creator<SmartReplyFragmentParams>() {
        @Override
        public SmartReplyFragmentParams createFromParcel(Parcel in) {
            // Reads back the length and values written above. An array shorter than five would
            // throw ArrayIndexOutOfBoundsException at the indexes below.
            boolean[] values = in.createBooleanArray();
            return new SmartReplyFragmentParams(values[0], values[1], values[2], values[3], values[4]);
        }

        @Override
        public SmartReplyFragmentParams[] newArray(int size) {
            return new SmartReplyFragmentParams[size];
        }
    };

    /**
     * A flag that is never set stays false, Java's default, so new Builder().build() gives all
     * five as false.
     */
    public static class Builder {
        private boolean hasSmartReply;
        private boolean beenViewedSmartReply;
        private boolean isLaunchFromSmartReply;
        private boolean hasStageSmartReply;
        private boolean isDefault;

        public Builder setHasSmartReply(boolean hasSmartReply) {
            this.hasSmartReply = hasSmartReply;
            return this;
        }

        public Builder setBeenViewedSmartReply(boolean beenViewedSmartReply) {
            this.beenViewedSmartReply = beenViewedSmartReply;
            return this;
        }

        public Builder setIsLaunchFromSmartReply(boolean isLaunchFromSmartReply) {
            this.isLaunchFromSmartReply = isLaunchFromSmartReply;
            return this;
        }

        public Builder setHasStageSmartReply(boolean hasStageSmartReply) {
            this.hasStageSmartReply = hasStageSmartReply;
            return this;
        }

        public Builder setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        /**
         * Copies the current values, so later setter calls and builds leave params already built
         * unchanged.
         */
        public SmartReplyFragmentParams build() {
            return new SmartReplyFragmentParams(hasSmartReply, beenViewedSmartReply, isLaunchFromSmartReply,
                    hasStageSmartReply, isDefault);
        }
    }
}
