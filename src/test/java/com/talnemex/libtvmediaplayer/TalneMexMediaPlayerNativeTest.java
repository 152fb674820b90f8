package com.talnemex.libtvmediaplayer;

import android.os.Looper;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.TalneMexMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalneMexMediaPlayerNativeTest {

    @Test
    public void theStartChoosesTheNativePlayerWhichPlaysAndPausesAStream() throws Exception {
        final String url = "http://127.0.0.1:8080/streams/channels/ch-1.m3u8";
        // The shadow must know the source before setDataSource: a duration of 60000 ms and a
        // preparation delay of 10 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));

        final TalneMexMediaPlayer player = ApplicationBase.getInstance().createMediaPlayer();
        // The app's start decides which player this is.
        assertTrue(player instanceof TalneMexMediaPlayerNative);

        final AtomicBoolean prepared = new AtomicBoolean();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared.set(true);
                // Playback starts in the callback, so isPlaying holds only once preparation has
                // run.
                mp.start();
            }
        });
        player.setDataSource(url);
        player.prepareAsync();
        // The shadow prepares the stream after its 10 ms preparation delay on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        assertTrue(prepared.get());
        assertTrue(player.isPrepared());
        assertTrue(player.isPlaying());
        // The duration comes from the media info registered above.
        assertEquals(60000, player.getDuration());

        player.pause();
        assertFalse(player.isPlaying());
        // Released so the player doesn't outlive the test.
        player.release();
    }
}
