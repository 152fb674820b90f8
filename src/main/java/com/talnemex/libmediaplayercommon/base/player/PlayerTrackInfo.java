/*
 * Describes one media track of a player (video, audio or timed text) with its bitrate, frame size,
 * byte size, language and display name, and carries it across processes as a Parcelable. The
 * public constructor may derive a display name for video tracks, while the Parcel constructor
 * restores fields exactly as writeToParcel wrote them, so the name is not recomputed on
 * unparcelling. equals and hashCode compare every field except the language.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.IKeepClassMembers;
import com.talnemex.libmediaplayercommon.R;

public class PlayerTrackInfo implements Parcelable, IKeepClassMembers {

    /**
     * Track type codes held in mTrackType and tested by isAudioTrack, isVideoTrack,
     * isTimedTextTrack and hasTrackType.
     */
    public final static int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    public final static int MEDIA_TRACK_TYPE_VIDEO = 1;
    public final static int MEDIA_TRACK_TYPE_AUDIO = 2;
    public final static int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    private final static int BYTES_IN_MB = 1024 * 1024;

    final int mId;
    final int mTrackType;
    final boolean mPlayback;
    final int mBitrate;
    final int mWidth;
    final int mHeight;
    final long mSize;
    final String mLanguage;
    /**
     * Not final because the public constructor may replace it with a derived label after assigning
     * it.
     */
    String mName;

    public static final Parcelable.Creator<PlayerTrackInfo> CREATOR = new Parcelable.Creator<PlayerTrackInfo>() {
        @Override
        public PlayerTrackInfo createFromParcel(Parcel source) {
            return new PlayerTrackInfo(source);
        }

        @Override
        public PlayerTrackInfo[] newArray(int size) {
            return new PlayerTrackInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    private PlayerTrackInfo(Parcel data) {
        super();
        this.mTrackType = data.readInt();
        // The flag travels as one byte; any nonzero byte reads back as true.
        this.mPlayback = data.readByte() != 0;
        this.mBitrate = data.readInt();
        this.mName = data.readString();
        this.mLanguage = data.readString();
        this.mWidth = data.readInt();
        this.mHeight = data.readInt();
        this.mSize = data.readLong();
        this.mId = data.readInt();
    }

    public PlayerTrackInfo(int trackType, boolean playback, int bitrate, String name, String language, int width, int height, long size, int id) {
        super();
        this.mTrackType = trackType;
        this.mPlayback = playback;
        this.mBitrate = bitrate;
        this.mName = name;
        this.mLanguage = language;
        this.mWidth = width;
        this.mHeight = height;
        this.mSize = size;
        this.mId = id;
        // Only video tracks get a derived name. With zero width and height, the name comes from
        // the auto resource when bitrate is 0 and from the audio resource otherwise, replacing any
        // given name. A sized video track with no name gets its height plus p, so 1280x720 gives
        // 720p.
        if(isVideoTrack()){
            if(mWidth == 0 && mHeight == 0){
                mName = ApplicationBase.getInstance().getString(mBitrate == 0 ? R.string.auto : R.string.audio);
            } else if(TextUtils.isEmpty(mName)){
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
     * Converts bytes to whole mebibytes by integer division, so 5,500,000 bytes gives 5 and
     * anything under 1,048,576 gives 0.
     */
    public int getSize() {
        return (int) (mSize / BYTES_IN_MB);
    }

    public int getId() {
        return mId;
    }

    public int getTrackType(){
        return mTrackType;
    }

    /**
     * Classifies by dimensions, not by mTrackType: with no frame size, a nonzero bitrate counts as
     * audio and a zero bitrate as auto (see isAuto). A track with any width or height is neither.
     */
    public boolean isAudio() {
        return mWidth == 0 && mHeight == 0 && mBitrate != 0;
    }

    public boolean isAuto() {
        return mWidth == 0 && mHeight == 0 && mBitrate == 0;
    }

    public boolean isAudioTrack(){
        return mTrackType == MEDIA_TRACK_TYPE_AUDIO;
    }

    public boolean isVideoTrack(){
        return mTrackType == MEDIA_TRACK_TYPE_VIDEO;
    }

    public boolean isTimedTextTrack(){
        return mTrackType == MEDIA_TRACK_TYPE_TIMEDTEXT;
    }

    public boolean hasTrackType(int mediaTrackType){
        return mTrackType == mediaTrackType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTrackType);
        dest.writeByte((byte) (mPlayback ? 1 : 0));
        dest.writeInt(mBitrate);
        dest.writeString(mName);
        dest.writeString(mLanguage);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeLong(mSize);
        dest.writeInt(mId);
    }

    @Override
    public String toString() {
        return "PlayerTrackInfo [mTrackType=" + mTrackType + ", mPlayback=" + mPlayback + ", mBitrate=" + mBitrate + ", mName=" + mName + ", mWidth=" + mWidth + ", mHeight=" + mHeight + ", mSize=" + mSize + ", mId=" + mId + "]";
    }

    /**
     * Mixes the same fields equals compares, so equal objects hash alike; mSize contributes only
     * its low 32 bits through the int cast.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        result = prime * result + (mPlayback ? 1231 : 1237);
        result = prime * result + mWidth;
        result = prime * result + mHeight;
        result = prime * result + (int) mSize;
        result = prime * result + mTrackType;
        result = prime * result + mBitrate;
        result = prime * result + mId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlayerTrackInfo other = (PlayerTrackInfo) obj;
        if (mName == null) {
            if (other.mName != null)
                return false;
        } else if (!mName.equals(other.mName))
            return false;
        if (mPlayback != other.mPlayback)
            return false;
        if (mBitrate != other.mBitrate)
            return false;
        if (mWidth != other.mWidth)
            return false;
        if (mHeight != other.mHeight)
            return false;
        if (mSize != other.mSize)
            return false;
        if (mTrackType != other.mTrackType)
            return false;
        if (mId != other.mId)
            return false;
        return true;
    }

}
