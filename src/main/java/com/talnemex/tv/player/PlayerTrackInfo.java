/*
 * Describes one media track (type, playback flag, bitrate, name, language, size in pixels, byte
 * size and id) and can be written to a Parcel. For video-type tracks the public constructor sets a
 * display name: a 0x0 track gets the "auto" label when its bitrate is 0 and the "audio" label
 * otherwise, and a sized track with no name gets its height plus "p". isAudio and isAuto classify
 * tracks with the same size and bitrate rules. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. equals and hashCode compare every field except the language.
 */
package com.talnemex.tv.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.BaseParcelable;

public class PlayerTrackInfo extends BaseParcelable implements Parcelable {

    /**
     * Values stored in mTrackType and tested by the track-type checks.
     */
    public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    final int mTrackType;
    final boolean mPlayback;
    final int mBitrate;
    /**
     * Not final only so the constructor can replace it with a display label.
     */
    String mName;
    final String mLanguage;
    final int mWidth;
    final int mHeight;
    final long mSize;
    final int mId;

    /**
     * Read order must match writeToParcel; the name comes back as written, so labels are not
     * recomputed.
     */
    private PlayerTrackInfo(final Parcel parcel) {
        mTrackType = parcel.readInt();
        mPlayback = parcel.readByte() != 0;
        mBitrate = parcel.readInt();
        mName = parcel.readString();
        mLanguage = parcel.readString();
        mWidth = parcel.readInt();
        mHeight = parcel.readInt();
        mSize = parcel.readLong();
        mId = parcel.readInt();
    }

    public PlayerTrackInfo(final int trakType, final boolean playback, final int bitrate, final String name, final String language, final int width, final int height, final long size, final int id) {
        mTrackType = trakType;
        mPlayback = playback;
        mBitrate = bitrate;
        mName = name;
        mLanguage = language;
        mWidth = width;
        mHeight = height;
        mSize = size;
        mId = id;

        if (isVideoTrack()) {
            if (mWidth == 0 && mHeight == 0) {
                // Examples: a video track of 0x0 with bitrate 0 gets the auto label; 0x0 with
                // bitrate 128000 gets the audio label, even if a name was given; 1280x720 with no
                // name becomes "720p".
                mName = ApplicationBase.getInstance().getString(mBitrate == 0? R.string.auto : R.string.audio);
            } else if (TextUtils.isEmpty(mName)) {
                mName = mHeight + "p";
            }
        }
    }

    public boolean isPlayback() {
        return mPlayback;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getName() {
        return mName;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Whole MiB, truncated: 5,500,000 bytes gives 5.
     */
    public int getSize() {
        return (int) (mSize / (1024 * 1024));
    }

    public int getId() {
        return mId;
    }

    public int getTrackType() {
        return mTrackType;
    }

    /**
     * Looks only at size and bitrate, not at the track type.
     */
    public boolean isAudio() {
        return mWidth == 0 && mHeight == 0 && mBitrate != 0;
    }

    public boolean isAuto() {
        return mWidth == 0 && mHeight == 0 && mBitrate == 0;
    }

    public boolean isAudioTrack() {
        return mTrackType == MEDIA_TRACK_TYPE_AUDIO;
    }

    public boolean isVideoTrack() {
        return mTrackType == MEDIA_TRACK_TYPE_VIDEO;
    }

    public boolean isTimedTextTrack() {
        return mTrackType == MEDIA_TRACK_TYPE_TIMEDTEXT;
    }

    /**
     * @param trackType should be one of {@link PlayerTrackInfo#MEDIA_TRACK_TYPE_AUDIO} or {@link PlayerTrackInfo#MEDIA_TRACK_TYPE_VIDEO}
     *                  or {@link PlayerTrackInfo#MEDIA_TRACK_TYPE_TIMEDTEXT} or {@link PlayerTrackInfo#MEDIA_TRACK_TYPE_UNKNOWN}
     * @return true if {@link PlayerTrackInfo#mTrackType} is {@code trackType}
     */
    public boolean hasTrackType(final int trackType) {
        return mTrackType == trackType;
    }

    /**
     * Field order here defines the Parcel format read by the private constructor.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(mTrackType);
        parcel.writeByte(mPlayback ? (byte) 1 : 0);
        parcel.writeInt(mBitrate);
        parcel.writeString(mName);
        parcel.writeString(mLanguage);
        parcel.writeInt(mWidth);
        parcel.writeInt(mHeight);
        parcel.writeLong(mSize);
        parcel.writeInt(mId);
    }

    @Override
    public String toString() {
        return "PlayerTrackInfo [mTrackType=" + mTrackType + ", mPlayback="
                + mPlayback + ", mBitrate=" + mBitrate + ", mName=" + mName
                + ", mWidth=" + mWidth + ", mHeight=" + mHeight + ", mSize="
                + mSize + ", mId="+mId + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (mPlayback ? 1231 : 1237);
        result = prime * result + mWidth;
        result = prime * result + mHeight;
        // The cast keeps only the low 32 bits of the size.
        result = prime * result + (int) mSize;
        result = prime * result + mTrackType;
        result = prime * result + mBitrate;
        result = prime * result + mId;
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
        // getClass rather than instanceof, so a subclass instance never equals a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PlayerTrackInfo other = (PlayerTrackInfo) obj;
        if (mName == null) {
            if (other.mName != null) {
                return false;
            }
        } else if (!mName.equals(other.mName)) {
            return false;
        }

        if (mPlayback != other.mPlayback) {
            return false;
        }

        if (mBitrate != other.mBitrate) {
            return false;
        }
        if (mWidth != other.mWidth) {
            return false;
        }
        if (mHeight != other.mHeight) {
            return false;
        }

        if (mSize != other.mSize) {
            return false;
        }
        if (mTrackType != other.mTrackType) {
            return false;
        }
        if (mId != other.mId)
            return false;
        return true;
    }

    /**
     * Required by Parcelable to rebuild single tracks and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PlayerTrackInfo> CREATOR = new Parcelable.Creator<PlayerTrackInfo>() {
        @Override
        public PlayerTrackInfo createFromParcel(Parcel in) {
            return new PlayerTrackInfo(in);
        }

        @Override
        public PlayerTrackInfo[] newArray(int size) {
            return new PlayerTrackInfo[size];
        }
    };
}
