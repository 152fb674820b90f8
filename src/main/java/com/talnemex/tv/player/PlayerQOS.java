/*
 * Holds one mutable snapshot of playback quality: buffer length, network timings, bandwidths,
 * resolution, DRM type, frame rate and IP addresses, plus an optional listener list. set
 * overwrites every field from another snapshot, and get reads a subset of the numbers by ID.
 * append writes a one-line summary for logs. The fields are public and written directly by the
 * code that fills the snapshot.
 */
package com.talnemex.tv.player;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class PlayerQOS {
    /**
     * Keys accepted by get; EMPTY has no matching field.
     */
    public enum ID {
        EMPTY,
        STREAM_BANDWIDTH,
        NET_BANDWIDTH,
        NET_TOTAL_TIME,
        NET_START_TRANSFER_TIME,
        NET_NAME_LOOKUP_TIME,
        NET_CONNECT_TIME,
        BUFFER_MILI_SECONDS,
        BUFFER_PERCENTS,
        DRM_TYPE
    }

    public int mBufferLengthMsec;
    public int mBufferLengthChunks;
    public int mBufferLengthBytes;
    public int mBufferLengthPercents;
    public int mNetworkBandwidth;
    public int mStreamBandwidth;
    public int mResolutionWidth;
    public int mResolutionHeight;
    public int mNetTotalTimeMs;
    public int mNetStartTransferTimeMs;
    public int mNetNameLookupTimeMs;
    public int mNetConnectTimeMs;
    public int mNetDownloadBytes;
    public int mNetStatusCode;
    public int mNetworkState;
    public int mRequestType;
    public int mDRMType;
    public int mFPS;
    public String mNetLocalIP;
    public String mNetPrimaryIP;
    public int mBufferingTimeSec;

    /**
     * Null until the first addListener; package-visible.
     */
    ArrayList<IMediaPlayerQOSListener> mListeners = null;

    public void set(@NonNull PlayerQOS newQOS) {
        mBufferLengthMsec = newQOS.mBufferLengthMsec;
        mBufferLengthChunks = newQOS.mBufferLengthChunks;
        mBufferLengthBytes = newQOS.mBufferLengthBytes;
        mBufferLengthPercents = newQOS.mBufferLengthPercents;
        mNetworkBandwidth = newQOS.mNetworkBandwidth;
        mStreamBandwidth = newQOS.mStreamBandwidth;
        mResolutionWidth = newQOS.mResolutionWidth;
        mResolutionHeight = newQOS.mResolutionHeight;
        mNetTotalTimeMs = newQOS.mNetTotalTimeMs;
        mNetStartTransferTimeMs = newQOS.mNetStartTransferTimeMs;
        mNetNameLookupTimeMs = newQOS.mNetNameLookupTimeMs;
        mNetConnectTimeMs = newQOS.mNetConnectTimeMs;
        mNetDownloadBytes = newQOS.mNetDownloadBytes;
        mNetStatusCode = newQOS.mNetStatusCode;
        mNetworkState = newQOS.mNetworkState;
        mRequestType = newQOS.mRequestType;
        mDRMType = newQOS.mDRMType;
        mFPS = newQOS.mFPS;
        mNetLocalIP = newQOS.mNetLocalIP;
        mNetPrimaryIP = newQOS.mNetPrimaryIP;
        mBufferingTimeSec = newQOS.mBufferingTimeSec;
        // Copies the list reference, not its contents, so both snapshots then share one list, and
        // a null list on the source clears it here.
        mListeners = newQOS.mListeners;

    }

    /**
     * May return null.
     */
    public final ArrayList<IMediaPlayerQOSListener> getListeners() {
        return mListeners;
    }

    public void clearListeners() {
        mListeners = null;
    }

    public void addListener(IMediaPlayerQOSListener listener) {
        // Created lazily; the same listener can be added more than once.
        if(mListeners == null)
            mListeners = new ArrayList<IMediaPlayerQOSListener>();

        mListeners.add(listener);
    }


    /**
     * A null id throws NullPointerException from the enum switch.
     */
    public int get(ID id) {
        switch(id) {
            case NET_BANDWIDTH:          return mNetworkBandwidth;
            case STREAM_BANDWIDTH:       return mStreamBandwidth;

            case NET_TOTAL_TIME:          return mNetTotalTimeMs;
            case NET_START_TRANSFER_TIME: return mNetStartTransferTimeMs;
            case NET_NAME_LOOKUP_TIME:    return mNetNameLookupTimeMs;
            case NET_CONNECT_TIME:        return mNetConnectTimeMs;

            case BUFFER_MILI_SECONDS:    return mBufferLengthMsec;
            case BUFFER_PERCENTS:        return mBufferLengthPercents;

            case DRM_TYPE:               return mDRMType;
            // Reached for EMPTY, which returns 0.
            default: return 0;
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        append(result);
        return result.toString();
    }

    /**
     * Example output: "(1), net: 500, stream: 400, [l: 5, c: 10, s: 20, t:30 (ms)], r:1280x720,
     * drm: 0, fps: 25, buffer: 3000(ms), ip: a->b" followed by a newline; null IPs print as
     * "null".
     */
    public void append(StringBuilder out) {
        out.append("("); // request type
        out.append(mRequestType);
        out.append(")");

        // A 200 status is left out; 404, for example, adds " netCode: 404".
        if(mNetStatusCode != 200) {
            out.append(" netCode: ");
            out.append(mNetStatusCode);
        }

        // A network state of 0 is left out.
        if(mNetworkState != 0) {
            out.append(", netState: ");
            out.append(mNetworkState);
        }
        out.append(", net: ");
        out.append(mNetworkBandwidth);

        out.append(", stream: ");
        out.append(mStreamBandwidth);

        out.append(", [l: ");
        out.append(mNetNameLookupTimeMs);

        out.append(", c: ");
        out.append(mNetConnectTimeMs);


        out.append(", s: ");
        out.append(mNetStartTransferTimeMs);

        out.append(", t:");
        out.append(mNetTotalTimeMs);
        out.append(" (ms)]");

        out.append(", r:");
        out.append(mResolutionWidth);
        out.append("x");
        out.append(mResolutionHeight);

        out.append(", drm: ");
        out.append(mDRMType);

        out.append(", fps: ");
        out.append(mFPS);

        out.append(", buffer: ");
        out.append(mBufferLengthMsec);
        out.append("(ms)");

        out.append(", ip: ");
        out.append(mNetLocalIP);
        out.append("->");
        out.append(mNetPrimaryIP);

        out.append("\n");
    }

    /**
     * Callback that receives a quality snapshot.
     */
    public interface IMediaPlayerQOSListener {
        void onNotify(PlayerQOS qos);
    }
}
