package com.talnemex.baselib.parcelables;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.app.ApplicationInitBase;

/**
 * What a screen does when an event's condition is met, possibly after a delay: send a local
 * broadcast, or leave the screen.
 */
public class Action extends BaseParcelable {
    /**
     * Sends the broadcast named by the value, with the param as its "value" extra.
     */
    public static final int TYPE_BROADCAST = 9;
    /**
     * Moves the task to the back; the screen does it itself, so getIntent is null.
     */
    public static final int TYPE_MOVE_TASK_TO_BACK = 10;

    public final int mType;
    public final String mValue;
    public final String mParam;
    /**
     * Read by whoever runs the action; getIntent does not use it.
     */
    public final int mDelayInSeconds;

    public Action(final int type, final String value, final String param, final int delayInSeconds) {
        mType = type;
        mValue = value;
        mParam = param;
        mDelayInSeconds = delayInSeconds;
    }

    private Action(final Parcel in) {
        // Reads type, value, param and delay in the order writeToParcel writes them; changing one
        // order without the other mixes up the fields.
        this(in.readInt(), in.readString(), in.readString(), in.readInt());
    }

    public int getType() {
        return mType;
    }

    /**
     * The broadcast to send; any other type than the two above goes out as
     * ApplicationInitBase.INTENT_FILTER_ACTION with this action as its "action" extra.
     */
    public Intent getIntent() {
        // Only this type gives null, so callers must check before sending.
        if (mType == TYPE_MOVE_TASK_TO_BACK) {
            return null;
        }
        if (mType == TYPE_BROADCAST) {
            return new Intent(mValue).putExtra("value", mParam);
        }
        // The receiver gets the whole action as a parcelable, delay included.
        return new Intent(ApplicationInitBase.INTENT_FILTER_ACTION).putExtra("action", this);
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(mType);
        out.writeString(mValue);
        out.writeString(mParam);
        out.writeInt(mDelayInSeconds);
    }

    @Override
    public String toString() {
        return "Action [mType=" + mType + ", mValue=" + mValue + ", mParam=" + mParam
                + ", mDelayInSeconds=" + mDelayInSeconds + "]";
    }

    /**
     * The platform finds this through the public static field named CREATOR.
     */
    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(final Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(final int size) {
            return new Action[size];
        }
    };
}
