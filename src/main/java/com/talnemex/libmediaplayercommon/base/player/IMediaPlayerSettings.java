/*
 * Holds default audio post-processing settings: getAudioPostprocessInfo returns null and
 * changeAudioPostprocess ignores its Runnable.
 */
package com.talnemex.libmediaplayercommon.base.player;

public class IMediaPlayerSettings 
{
    /**
     * A non-static inner class, so creating one needs an enclosing IMediaPlayerSettings instance.
     */
    public class Info
    {
        public String   mName = "";
        public boolean  mHasPostprocess = false;
        public boolean  mHasOutput = false;
        public boolean  mEnablePostprocess = false;
    }
    
    public Info getAudioPostprocessInfo()
    {
        return null;
    }
    
    public void     changeAudioPostprocess( Runnable runnable )
    {}
}
