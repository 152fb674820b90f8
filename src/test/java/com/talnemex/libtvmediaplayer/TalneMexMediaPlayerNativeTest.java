/*
 * Three tests cover the TV media player. The first checks that the application's default player is
 * the native one and that it prepares, plays, reports its duration and pauses a stream described
 * to Robolectric's media-player shadow. The second drives ActivityPlayerVerify through a
 * server-died error and a destroyed surface, and checks that playback comes back each time
 * surfaceCreated is called again. The last checks version ranges in two ArrayOperator classes, the
 * player's and the common library's.
 */
package com.talnemex.libtvmediaplayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libtvmediaplayer.verification.player.ActivityPlayerVerify;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.player.info.ArrayOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // Duration 60000 ms, which getDuration must report later, and a 10 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));

        final TalneMexMediaPlayer player = ApplicationBase.getInstance().createMediaPlayer();
        // ApplicationBase chooses the implementation, and this test requires it to choose the
        // native one.
        assertTrue(player instanceof TalneMexMediaPlayerNative);

        final AtomicBoolean prepared = new AtomicBoolean();
        // The listener starts playback itself, so isPlaying is true after idling only because
        // onPrepared ran.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared.set(true);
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
        assertEquals(60000, player.getDuration());

        // The pause is checked before release, and the player is released so no playback outlives
        // the test.
        player.pause();
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void theTestPlayerPlaysItsUrlAgainOnTheSurfaceMadeAfterAServerDeathOrBackgrounding() {
        final String url = "http://127.0.0.1:8080/streams/channels/ch-1.m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
        // The activity takes its stream URL from the intent data. That URL is the source
        // registered with the shadow above, so it can prepare.
        ActivityPlayerVerify activity = Robolectric.buildActivity(ActivityPlayerVerify.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.ActivityPlayerSurfaceView)).getHolder();
        // Idling lets the 10 ms preparation run. A position of zero or more is read as "a player
        // is playing".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(activity.getCurrentPosition() >= 0);

        // The server died: the player is released and the surface made again.
        activity.onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // -1 is the position the activity reports while it holds no player, so it shows the error
        // released it.
        assertEquals(-1, activity.getCurrentPosition());
        // Calling surfaceCreated with the same holder replays the callback the system sends when
        // the surface returns. The activity must then build a player for its URL again.
        activity.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(activity.getCurrentPosition() >= 0);

        // The app went to the background and came back.
        activity.surfaceDestroyed(holder);
        // Destroying the surface releases the player just as the error did.
        assertEquals(-1, activity.getCurrentPosition());
        activity.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(activity.getCurrentPosition() >= 0);
    }

    @Test
    public void aLongerVersionWithAPositiveExtraPartIsTheGreater() {
        // 1.2.3 exceeds 1.2 by its positive extra part, so ">1.2" fits it and "<=1.2" does not. A
        // zero extra part, as in 1.2.0, still equals 1.2.
        assertTrue(ArrayOperator.parse(">1.2").fits(ArrayOperator.parseValue("1.2.3")));
        assertFalse(ArrayOperator.parse("<=1.2").fits(ArrayOperator.parseValue("1.2.3")));
        assertTrue(ArrayOperator.parse("=1.2").fits(ArrayOperator.parseValue("1.2.0")));
        // The common library's copy of ArrayOperator must compare ">1.2" against 1.2.3 the same
        // way.
        assertTrue(com.talnemex.libmediaplayercommon.base.player.info.ArrayOperator.parse(">1.2")
                .fits(com.talnemex.libmediaplayercommon.base.player.info.ArrayOperator.parseValue("1.2.3")));
    }
}
