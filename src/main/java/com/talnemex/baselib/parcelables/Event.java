/*
 * Holds one event rule: an integer condition type, a condition string and an optional Action. The
 * three fields are parcelled in that order, with the Action written as a tag plus body through
 * writeParcelableItem. The private Parcel constructor reads them back in the same order. Equality
 * and hashing cover the same three fields.
 */
package com.talnemex.baselib.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

public class Event extends BaseParcelable {
    public static final int TYPE_URL_PATTERN = 0;

    public static final int TYPE_LIFECYCLE = 1;

    public static final int TYPE_CONTENT_PATTERN = 2;

    public static final int TYPE_NONE = -1;

    /**
     * Returned by describeContents, so it is the tag writeParcelableItem writes ahead of an Event
     * body.
     */
    public static final int TYPE = 8;

    public final int mConditionType;
    public final String mCondition;
    private final Action mAction;

    /**
     * The type is stored unchecked; values outside the TYPE_ constants are kept as given.
     */
    public Event(final int type, final String condition, final Action action) {
        mConditionType = type;
        mCondition = condition;
        mAction = action;
    }

    private Event(final Parcel in) {
        mConditionType = in.readInt();
        mCondition = in.readString();
        // Gives null when the writer stored FLAG_NULL for a missing action.
        mAction = readParcelableItem(in, Action.CREATOR);
    }

    public Action getAction() {
        return mAction;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(mConditionType);
        out.writeString(mCondition);
        writeParcelableItem(mAction, flags, out);
    }

    /**
     * Built from the same fields that equals compares, so equal events give equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mAction == null) ? 0 : mAction.hashCode());
        result = prime * result + ((mCondition == null) ? 0 : mCondition.hashCode());
        result = prime * result + mConditionType;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        final Event other = (Event) obj;
        if (mAction == null) {
            if (other.mAction != null) {
                return false;
            }
        } else if (!mAction.equals(other.mAction)) {
            return false;
        }
        if (mCondition == null) {
            if (other.mCondition != null) {
                return false;
            }
        } else if (!mCondition.equals(other.mCondition)) {
            return false;
        }
        if (mConditionType != other.mConditionType) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Event [mConditionType=" + mConditionType
                + ", mCondition=" + mCondition
                + ", mAction=" + mAction + "]";
    }

    @Override
    public int describeContents() {
        return TYPE;
    }

    /**
     * Used by readParcelableItem callers and found by reflection in readParcelableCreator, which
     * needs it to stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {

        @Override
        public Event createFromParcel(final Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(final int size) {
            return new Event[size];
        }
    };
}
