/*
 * Lazily supplies one process-wide system identifier. The singleton asks a pluggable provider for
 * the id and caches the first non-null answer. The default provider creates a player through the
 * helper, reads the player's content-authority system id and then releases the player. Set any
 * replacement provider before the first successful getSystemId call, because a cached id is never
 * fetched again.
 */
package com.talnemex.libmediaplayercommon;

import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer;

public class ContentAuthority
{
    private static ContentAuthority instance = null;

    /**
     * Stays null until the provider returns a non-null id, so a null answer is retried on the next
     * call.
     */
    private String CASId = null;

    private ContentAuthorityInfoProvider provider = new DefaultContentAuthorityInfoProvider();

    public static ContentAuthority getInstance(){
        if (instance == null){
            instance = new ContentAuthority();
        }

        return instance;
    }

    public interface ContentAuthorityInfoProvider
    {
        String getSystemId();
    }

    public static class DefaultContentAuthorityInfoProvider implements ContentAuthorityInfoProvider
    {
        @Override
        public String getSystemId()
        {
            String systemId = null;
            TalneMexMediaPlayer player = MediaPlayerCreationHelper.createMediaPlayer();
            // If the helper yields no player, the default provider returns null and nothing is
            // cached.
            if (player != null)
            {
                systemId = player.getContentAuthoritySystemId();
                // The player exists only to read the id, so it is released right away.
                player.release();
            }

            return systemId;
        }
    }

    private ContentAuthority(){
    }

    public String getSystemId(){
        if (CASId == null){
            if (provider != null){
                CASId = provider.getSystemId();
            }
        }

        return CASId;
    }

    public void setContentAuthorityInfoProvider(ContentAuthorityInfoProvider provider){
        // A null argument is ignored and the current provider is kept.
        if (provider != null){
            this.provider = provider;
        }
    }
}
