/*
 * Holds one quality-of-service sample for playback: buffer levels, bandwidths, resolution, frame
 * rate, network timings, status and addresses. It also carries a list of listeners to notify. set
 * copies another sample, get reads a chosen subset of the values by ID, and append writes a
 * one-line text summary.
 */
package com.talnemex.libmediaplayercommon.base.player;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class PlayerQOS
{
    public int mBufferLengthMsec = 0;
    public int mBufferLengthChunks = 0;
    public int mBufferLengthBytes = 0;
    public int mBufferLengthPercents = 0;
    public int mNetworkBandwidth = 0;
    public int mStreamBandwidth = 0;
    public int mResolutionWidth = 0;
    public int mResolutionHeight = 0;
    public int mFPS = 0;

    public int mNetStatusCode = 0;
    public int mNetworkState = 0;
    public int mNetNameLookupTimeMs = 0;
    public int mNetConnectTimeMs = 0;
    public int mNetStartTransferTimeMs = 0;
    public int mNetTotalTimeMs = 0;
    public int mNetDownloadBytes = 0;
    public int mRequestType = 0;
    public int mDRMType = 0;
    public String mNetLocalIP = null;
    public String mNetPrimaryIP = null;
    
    public int mBufferingTimeSec = 0;
    
    /**
     * Stays null until the first addListener. set makes two samples share one list object, so
     * adding a listener through either one affects both.
     */
    ArrayList<IMediaPlayerQOSListener> mListeners = null;
    
    public PlayerQOS()
    {}
    
    /**
     * Copies all value fields. mListeners is taken by reference, not duplicated, so the source and
     * this sample end up holding the same list. Calling with null throws NullPointerException on
     * the first field read.
     */
    public void set( @NonNull PlayerQOS qos )
    {
        mBufferLengthMsec = qos.mBufferLengthMsec;
        mBufferLengthChunks = qos.mBufferLengthChunks;
        mBufferLengthBytes = qos.mBufferLengthBytes;
        mBufferLengthPercents = qos.mBufferLengthPercents;
        mNetworkBandwidth = qos.mNetworkBandwidth;
        mStreamBandwidth = qos.mStreamBandwidth;
        mResolutionWidth = qos.mResolutionWidth;
        mResolutionHeight = qos.mResolutionHeight;
        mNetTotalTimeMs = qos.mNetTotalTimeMs;
        mNetStartTransferTimeMs = qos.mNetStartTransferTimeMs;
        mNetNameLookupTimeMs = qos.mNetNameLookupTimeMs;
        mNetConnectTimeMs = qos.mNetConnectTimeMs;
        mNetDownloadBytes = qos.mNetDownloadBytes;
        mNetStatusCode = qos.mNetStatusCode;
        mNetworkState = qos.mNetworkState;
        mRequestType = qos.mRequestType;
        mDRMType = qos.mDRMType;
        mFPS = qos.mFPS;
        mNetLocalIP = qos.mNetLocalIP;
        mNetPrimaryIP = qos.mNetPrimaryIP;
        mBufferingTimeSec = qos.mBufferingTimeSec;
        mListeners = qos.mListeners;
    }
    
    /**
     * Returns the live list, or null if no listener was ever added; callers must check for null
     * and should not assume they have a private copy.
     */
    public final ArrayList<PlayerQOS.IMediaPlayerQOSListener> getListeners()
    {
        return mListeners;
    }
    
    /**
     * Drops only this sample's reference. A list shared with another sample through set stays
     * intact there.
     */
    public void clearListeners()
    {
        mListeners = null;
    }
    
    /**
     * Creates the list on first use. A null or repeated listener is stored as given.
     */
    public void addListener( PlayerQOS.IMediaPlayerQOSListener listener )
    {
        if( mListeners == null )
            mListeners = new ArrayList<PlayerQOS.IMediaPlayerQOSListener>();
        mListeners.add( listener );
    }

    /**
     * Only nine of the values can be read by ID. For example, get(ID.BUFFER_PERCENTS) returns
     * mBufferLengthPercents and get(ID.EMPTY) returns 0. A null id throws NullPointerException
     * when the switch runs.
     */
    public int get(ID id)
    {
        switch (id) {
            case EMPTY: return 0;
            case STREAM_BANDWIDTH: return mStreamBandwidth;
            case NET_BANDWIDTH: return mNetworkBandwidth;
            case NET_TOTAL_TIME: return mNetTotalTimeMs;
            case NET_START_TRANSFER_TIME: return mNetStartTransferTimeMs;
            case NET_NAME_LOOKUP_TIME: return mNetNameLookupTimeMs;
            case NET_CONNECT_TIME: return mNetConnectTimeMs;
            case BUFFER_MILI_SECONDS: return mBufferLengthMsec;
            case BUFFER_PERCENTS: return mBufferLengthPercents;
            case DRM_TYPE: return mDRMType;
        }
        return 0;
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        append( builder );
        return builder.toString();
    }
    
    /**
     * Appends to the caller's builder, so several samples can be joined into one text. For
     * example, mRequestType 3 with mNetStatusCode 200 and mNetworkState 0 starts with "(3), net:
     * ...". The netCode part appears only for codes other than 200, and netState only when it is
     * nonzero. Null addresses print as "null". The line always ends with a newline.
     */
    public void append( StringBuilder builder )
    {
        builder.append( "(" ).append( mRequestType ).append( ")" );
        if( mNetStatusCode != 200 )
            builder.append( " netCode: ").append( mNetStatusCode );
        if( mNetworkState != 0 )
            builder.append( ", netState: ").append( mNetworkState );
        builder.append( ", net: " ).append( mNetworkBandwidth );
        builder.append( ", stream: " ).append( mStreamBandwidth );
        builder.append( ", [l: " ).append( mNetNameLookupTimeMs );
        builder.append( ", c: " ).append( mNetConnectTimeMs );
        builder.append( ", s: " ).append( mNetStartTransferTimeMs );
        builder.append( ", t:" ).append( mNetTotalTimeMs );
        builder.append( " (ms)]" );
        builder.append( ", r:" ).append( mResolutionWidth ).append( "x" ).append( mResolutionHeight );
        builder.append( ", drm: " ).append( mDRMType );
        builder.append( ", fps: " ).append( mFPS );
        builder.append( ", buffer: " ).append( mBufferLengthMsec ).append( "(ms)" );
        builder.append( ", ip: " ).append( mNetLocalIP ).append( "->" ).append( mNetPrimaryIP );
        builder.append( "\n" );
    }
    
    /**
     * These are the keys for get. EMPTY always reads 0.
     */
    public enum ID 
    { 
        EMPTY,  
        STREAM_BANDWIDTH, 
        NET_BANDWIDTH, 
        NET_TOTAL_TIME, 
        NET_START_TRANSFER_TIME,
        NET_NAME_LOOKUP_TIME,
        NET_CONNECT_TIME,
        BUFFER_MILI_SECONDS, 
        BUFFER_PERCENTS,
        DRM_TYPE   };

    /**
     * Receives a whole sample through onNotify; nothing in this class calls it, so the sender
     * decides when notification happens.
     */
    public static interface IMediaPlayerQOSListener
    {
        void onNotify( PlayerQOS qosInfo );
    }
}
