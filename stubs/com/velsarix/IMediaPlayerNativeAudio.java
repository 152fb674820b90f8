package com.velsarix;

/**
 * Stand-in for the audio post-processing side of the native player library (a device library
 * that is not in the tree). Nothing sets one here: MediaPlayerNativeCommon.getAudio() stays null.
 */
public interface IMediaPlayerNativeAudio {
    class Info {
        public String mName = "";
        public boolean mHasOutput;
        public boolean mEnableProcessing;
    }

    interface OnAudioListener {
        void onAudioInfo(Info info);
        void onAudioProcessingChanged();
    }

    void setListener(OnAudioListener listener);
    boolean hasProcessing();
    void getAudioPostprocess();
    void changeAudioPostprocess();
}
