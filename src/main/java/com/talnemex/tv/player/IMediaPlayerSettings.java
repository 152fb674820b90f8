/*
 * A settings stub: getAudioPostprocessInfo always returns null, and changeAudioPostprocess neither
 * runs nor keeps its Runnable, so callers must handle a null Info.
 */
package com.talnemex.tv.player;

public class IMediaPlayerSettings {

    public class Info {
        public String mName;
        public boolean mHasPostprocess;
        public boolean mHasOutput;
        public boolean mEnablePostprocess;

        public Info() {
            mName = "";
        }
    }

    public IMediaPlayerSettings() {

    }

    public Info getAudioPostprocessInfo() {
        return null;
    }

    public void changeAudioPostprocess(final Runnable runnable) {

    }
}
