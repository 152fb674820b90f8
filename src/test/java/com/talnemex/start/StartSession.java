package com.talnemex.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.GsmAlphabet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The program run by hand: Robolectric creates the Application from the manifest, the launcher activity starts as
 * a phone's launcher starts it, each activity the app starts is followed, and commands read from standard input
 * act on what shows (see {@link Start} and the README). Tests use the same driver through {@link Screen}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartSession.TimedRenderNodeAnimator.class, StartSession.DeviceRestart.class, StartWeb.class})
public class StartSession {

    /**
     * A device's render thread ends a started RenderNode animation (a circular reveal) after its duration; Robolectric's
     * native graphics runs none, so it ends on the main looper's clock, as its legacy graphics does.
     */
    @Implements(value = android.graphics.animation.RenderNodeAnimator.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class TimedRenderNodeAnimator extends ShadowNativeRenderNodeAnimator {
        /**
         * The animator this shadow stands for. Animation reaches its real methods and its mState
         * field.
         */
        @RealObject
        android.graphics.animation.RenderNodeAnimator real;

        @Implementation
        protected void start() {
            // With @Direct, start() calls the real native start and not this shadow again, so the
            // method does not recurse.
            final Animation animation = reflector(Animation.class, real);
            animation.start();
            // The finish is due after the start delay plus the duration on the main looper's
            // clock; for example, 100 ms + 300 ms ends it 400 ms later. The state check keeps
            // onFinished from running twice if the animation has already ended.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (animation.getState() != 3 /* STATE_FINISHED */) animation.onFinished();
            }, real.getStartDelay() + real.getDuration());
        }
    }

    /**
     * utils/RestartHelper.restartApp as on a device: the app sets its alarm to start again and finishes its activities,
     * then calls System.runFinalizersOnExit, which Android keeps and the JVM lacks; there the process is killed, as its
     * next line does. Screen.follow ends the killed process's activities, and the alarm fires (ShadowAlarmManager's
     * auto schedule).
     */
    @Implements(value = com.talnemex.utils.RestartHelper.class, isInAndroidSdk = false)
    public static class DeviceRestart {
        @Implementation
        protected static void restartApp(Context context) {
            try {
                reflector(Restart.class).restartApp(context);
            } catch (NoSuchMethodError e) {
                if (!e.getMessage().contains("runFinalizersOnExit")) throw e;
                // ShadowProcess records the kill, and follow() ends the stack when it sees it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    // Calls the real static restartApp, past DeviceRestart.
    @ForType(com.talnemex.utils.RestartHelper.class)
    interface Restart {
        @Static
        @Direct
        void restartApp(Context context);
    }

    // Reaches the real RenderNodeAnimator past TimedRenderNodeAnimator: its native start, its
    // onFinished, and its mState field.
    @ForType(android.graphics.animation.RenderNodeAnimator.class)
    interface Animation {
        @Direct
        void start();

        void onFinished();

        @Accessor("mState")
        int getState();
    }

    @Test
    public void session() throws Exception {
        // If the application's start has already made the server for this Application, this
        // returns at once and keeps that server.
        Screen.startServer();
        // The device: a phone (SMS codes reach the app), with a fingerprint sensor and a calendar; its alarms fire.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Screen.fingerprintSensor();
        // Registered under CalendarContract's authority, the app's calendar queries and inserts
        // reach Screen.Calendar.
        Robolectric.setupContentProvider(Screen.Calendar.class, CalendarContract.AUTHORITY);
        // Alarms fire as the looper's clock passes their time, so a restart's alarm starts the app
        // again during settle.
        ShadowAlarmManager.setAutoSchedule(true);
        Screen screen = Screen.launch();
        PrintStream out = System.out;
        out.println(screen.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // The session ends at "quit", at the end of input, or at "back" when no activity is
            // left.
            if (line.equals("quit") || line.equals("back") && screen.front() == null) break;
            try {
                // A failing command is printed and the session goes on. The screen is described
                // after every command, failed or not.
                screen.command(line);
            } catch (Exception e) {
                out.println("! " + e);
            }
            out.println(screen.describe());
        }
    }

    /** The activities on screen, front last, and the commands a user gives them. */
    public static class Screen {
        /**
         * The activities started here, the front one last. A finished activity is removed by
         * follow().
         */
        private final Deque<Entry> stack = new ArrayDeque<>();
        /** The app's runtime permission request (the device's prompt, on screen until answered) and its asker. */
        private Intent prompt;
        /**
         * The activity that was in front when the permission request was taken; answer() hands it
         * the result.
         */
        private Activity asker;
        /** The toast printed last (each is printed once). */
        private Toast toast;

        /**
         * One started activity. requestCode is -1 when no result is expected. intent is the copy
         * with its component set, and it is handed back with the result.
         */
        private static class Entry {
            final ActivityController<? extends Activity> controller;
            final int requestCode;
            final Intent intent;

            Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.requestCode = requestCode;
            }
        }

        /** The stand-in server's demo account. */
        public static final String DEMO_PHONE = "15550000001";
        public static final String DEMO_PASSWORD = "secret1";

        private static Application sServedApp;

        /**
         * Starts the stand-in API server (stubs/server) on a free port, points the app's server setting at it, and
         * makes the API clients anew for it, with no user signed in. The application's start (TestTvKanapeApplication)
         * does it first; a test's own call keeps that server, to which the app's start already sent its requests.
         */
        public static void startServer() throws java.io.IOException {
            // There is one server per Application instance. The same application keeps its server,
            // and a new test's application gets a new one.
            if (sServedApp == com.talnemex.baselib.app.ApplicationBase.getInstance()) return;
            sServedApp = com.talnemex.baselib.app.ApplicationBase.getInstance();
            // Port 0 makes the server take any free port.
            final int port = server.ApiServer.start(0);
            com.talnemex.api.ServerUrl.getInstance().setValue("http://127.0.0.1:" + port);
            // The app's fixed addresses on this machine (res/values: connectivity checks, web pages) name the server
            // setting's default, where a hand-run server listens; this JVM's proxy setting sends them to this server.
            final Uri fixed = Uri.parse(RuntimeEnvironment.getApplication().getString(com.talnemex.lib.R.string.server_url));
            final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
            // The feedback log upload's fixed https address goes to the server's CONNECT listener, and this JVM trusts
            // the certificate of its stand-in (stubs/server/FeedbackLogServer)
            final Proxy feedbackLog = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.ApiServer.feedbackLogProxyPort()));
            System.setProperty("javax.net.ssl.trustStore", server.FeedbackLogServer.KEYSTORE);
            System.setProperty("javax.net.ssl.trustStorePassword", server.FeedbackLogServer.PASSWORD);
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // The feedback log's host goes to the CONNECT listener. Every other URI goes
                    // through the proxy only if its host and port equal the fixed address's. With
                    // no explicit port, both getPort() calls give -1, so they still match.
                    if (uri.getHost().equals("rpc.feedback.example")) return Collections.singletonList(feedbackLog);
                    return Collections.singletonList(fixed.getHost().equals(uri.getHost()) && fixed.getPort() == uri.getPort() ? proxy : Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            // The stale device token, breaker and clients are cleared before the API clients are
            // made anew.
            forgetEarlierServers();
            com.talnemex.api.Api.recreate();
            com.talnemex.api.ApiSubscriptions.recreateApi();
            com.talnemex.api.ApiAuth.recreate();
            com.talnemex.api.ApiUser.recreate();
            com.talnemex.api.TokenAuthenticator.getInstance().cleanAccessToken();
            forgetEarlierPreferences();
        }

        /**
         * The app's singletons outlive a test: the device token an earlier test's server issued, and the streams the
         * player's stream loader keeps for 10 min, are dropped, as that server is gone. The API clients, with the
         * failures their circuit breaker replays per path for 30 s, are made anew, as in a new process: an earlier
         * test's app, still asking its server that is gone, fails into its own.
         */
        private static void forgetEarlierServers() {
            try {
                // A private instance field of the singleton, reached by reflection.
                java.lang.reflect.Field device = com.talnemex.api.TokenAuthenticator.class.getDeclaredField("mDeviceToken");
                device.setAccessible(true);
                device.set(com.talnemex.api.TokenAuthenticator.getInstance(), null);
                // A new breaker, so that no failure recorded against an earlier server is
                // replayed.
                ReflectionHelpers.setStaticField(com.talnemex.api.ApiClient.class, "sBreakerInterceptor", new com.talnemex.api.CircuitBreakerInterceptor());
                ReflectionHelpers.setStaticField(com.talnemex.api.ApiClient.class, "tokenClient", null);
                ReflectionHelpers.setStaticField(com.talnemex.api.ApiClient.class, "noCacheClient", null);
                // The stream loader's cache is a map held by its singleton INSTANCE. It is emptied
                // in place.
                java.lang.reflect.Field streams = com.talnemex.v3.entities.stream.StreamLoader.StreamsCache.class.getDeclaredField("cachesMap");
                streams.setAccessible(true);
                ((java.util.Map<?, ?>) streams.get(com.talnemex.v3.entities.stream.StreamLoader.StreamsCache.INSTANCE)).clear();
            } catch (ReflectiveOperationException e) {
                // A renamed or removed field fails the session at once rather than leaving stale
                // state.
                throw new IllegalStateException(e);
            }
        }

        /**
         * The preference helpers keep the preferences they read first (a device runs one application a process): they
         * read the test's application's anew.
         */
        private static void forgetEarlierPreferences() {
            try {
                // Every SharedPreferences field of these helpers must be static, since set(null,
                // ...) on an instance field throws.
                for (Class<?> helper : new Class<?>[] {com.talnemex.utils.PreferenceUtil.class, com.talnemex.libcommonutils.PreferenceUtil.class,
                        com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper.class}) {
                    for (java.lang.reflect.Field field : helper.getDeclaredFields()) {
                        if (field.getType() == android.content.SharedPreferences.class) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** {@link #startServer()}, then the demo account signs in. */
        public static void startServerSignedIn() throws java.io.IOException {
            startServer();
            // Blocks until the server answers the sign-in. single() throws unless exactly one
            // result arrives.
            new com.talnemex.api.ApiAuth().authorizeUser(DEMO_PHONE, DEMO_PASSWORD).toBlocking().single();
        }

        /** Starts the manifest's MAIN/LAUNCHER activity and follows what it starts. */

        public static Screen launch() {
            Application app = RuntimeEnvironment.getApplication();
            // The intent a launcher sends: MAIN/LAUNCHER for this package, in a new task.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Installed before the first activity starts, so that any player it opens gets the
            // server's durations.
            playStreams();
            Screen screen = new Screen();
            // -1: the launcher expects no result.
            screen.start(main, -1);
            // A second of start-up first; then it waits for the handover.
            screen.settle(1000);
            // as a user, it waits until the launcher has handed over (the main page follows the server's answer)
            screen.until(() -> !(screen.front() instanceof com.talnemex.activity.LauncherActivity));
            return screen;
        }

        public Activity front() {
            // The last entry is the front activity. With the stack empty, the answer is null.
            return stack.isEmpty() ? null : stack.peekLast().controller.get();
        }

        /** Lets the main looper and the app's background work run for about ms milliseconds of clock time. */
        public void settle(long ms) {
            // with no activity left, up to a second more for the app's start again (a restart's alarm)
            for (long t = 0; t <= ms || front() == null && t <= ms + 1000; t += 50) {
                // Each step: the looper's time moves on, then starts and finishes are followed,
                // then the screen turns and a frame is drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                follow();
                turn();
                frame();
                try {
                    // 10 ms of real time on each step lets the app's worker threads run.
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
            // A last idle runs what is due now, without moving the clock. The follow() after it
            // takes any start this causes.
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }

        /** Runs the app as settle does until the condition holds or the app's work has settled (AppWork); whether it holds. */
        public boolean until(Callable<Boolean> condition) {
            return until(condition, true);
        }

        /** As until; settledEnds as AppWork.runUntil's. */
        public boolean until(Callable<Boolean> condition, boolean settledEnds) {
            // Each check first follows starts, turns and draws, so the condition sees the screen
            // as it would show.
            return AppWork.runUntil(() -> {
                follow();
                turn();
                frame();
                return condition.call();
            }, settledEnds);
        }

        /** Draws the front window as a screen's frame does: what moves on drawing (a drawer sliding open) moves on. */
        private void frame() {
            // With no activity, or one that is finishing, nothing is drawn.
            if (front() == null || front().isFinishing()) return;
            showSurface(front().getWindow().getDecorView());
            View root = window();
            // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out is
            // not drawn.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }

        /**
         * Weak keys: a callback is dropped with its view. The set keeps surfaceCreated to once per
         * callback.
         */
        private static final Set<SurfaceHolder.Callback> sSurfaced = Collections.newSetFromMap(new WeakHashMap<>());

        /** A device's display gives each surface view its surface; Robolectric's does not by itself. */
        public static void showSurface(View view) {
            // The whole tree is walked, since surface views may sit at any depth.
            if (view instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    if (sSurfaced.add(callback)) {
                        callback.surfaceCreated(holder);
                        // The surface gets the view's size as it is at this time.
                        callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                    }
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    showSurface(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /**
         * A device's player plays the server's streams: each prepares at once and lasts the catalogue's duration
         * of its item; a live channel's goes on (its duration unknown, -1).
         */
        public static void playStreams() {
            ShadowMediaPlayer.setMediaInfoProvider(source -> {
                // The duration in seconds, from the server's catalogue, for the URL the player was
                // given. For example, 90 s gives a 90000 ms stream, prepared after 10 ms.
                long seconds = server.ApiServer.duration(ReflectionHelpers.getField(source, "dataSource"));
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds > 0 ? (int) seconds * 1000 : -1, 10);
                // A live stream: its scheduled events are dropped, and one that does nothing at
                // Integer.MAX_VALUE ms is left, so playback never reaches a completion.
                if (seconds <= 0) {
                    info.events.clear();
                    info.scheduleEventAtOffset(Integer.MAX_VALUE, (player, shadow) -> { });
                }
                // its decoder reports the picture's size once it plays
                info.scheduleEventAtOffset(1, (player, shadow) -> {
                    // Read from the player's private field; no listener, no call.
                    MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
                    if (size != null) size.onVideoSizeChanged(player, 1280, 720);
                });
                return info;
            });
        }

        /** The screen turns as a device's does when the front activity asks for landscape, and else stands upright. */
        private void turn() {
            Activity a = front();
            if (a == null || a.isFinishing()) return;
            // The orientation the manifest or the activity asked for. turn() follows it on each
            // step.
            int asked = a.getRequestedOrientation();
            boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            // any other value, as on a phone held upright with its rotation locked: portrait (LOCKED keeps the screen as it is)
            boolean port = !land && asked != ActivityInfo.SCREEN_ORIENTATION_LOCKED;
            int now = a.getResources().getConfiguration().orientation;
            // Only a change calls configurationChange; an orientation that already matches leaves
            // the activity alone.
            if (land && now != Configuration.ORIENTATION_LANDSCAPE || port && now != Configuration.ORIENTATION_PORTRAIT) {
                // the display turns; the activity's configuration (its locale the app's own) turns with it
                Configuration config = new Configuration(a.getResources().getConfiguration());
                // The qualifier changes the application's configuration, from which the new
                // orientation and size are read.
                RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
                Configuration turned = RuntimeEnvironment.getApplication().getResources().getConfiguration();
                config.orientation = turned.orientation;
                config.screenWidthDp = turned.screenWidthDp;
                config.screenHeightDp = turned.screenHeightDp;
                // The two flags tell the activity what changed. One that does not handle them
                // itself is recreated.
                stack.peekLast().controller.configurationChange(config, a.getResources().getDisplayMetrics(),
                        ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE);
                // an activity made anew for the new configuration shows its window as the old one did
                if (!front().getWindow().getDecorView().isAttachedToWindow()) stack.peekLast().controller.visible();
            }
        }

        /**
         * Drags the full-screen player's timeline to that percent. It hides with the system bars, which a swipe from the
         * screen's edge brings back: the device reports the bars the app hid, then their flags cleared.
         */
        public void seek(String percent) {
            // The player's root in the current window. Without one, the bar must already show.
            View player = window().findViewById(com.talnemex.smartphone.R.id.playerRoot);
            if (shown(window(), SeekBar.class).isEmpty() && player != null) {
                // The bars are reported hidden first and then shown, so that a visibility listener
                // sees the flags change.
                int hidden = player.getSystemUiVisibility();
                window().dispatchSystemUiVisibilityChanged(hidden);
                window().dispatchSystemUiVisibilityChanged(hidden & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
                // Half a second for the timeline to appear with the bars.
                settle(500);
            }
            // "50%" or "50" both give 50.
            seek(window(), Integer.parseInt(percent.replace("%", "")));
        }

        /** A finger drags the shown seek bar to that percent of its length. */
        public static void seek(View root, int percent) {
            List<SeekBar> bars = shown(root, SeekBar.class);
            if (bars.isEmpty()) throw new IllegalArgumentException("no seek bar shows");
            SeekBar bar = bars.get(0);
            // Percent of the track between the paddings. For example, width 200 with 10 px
            // paddings at 50% gives 10 + 180 × 0.5 = 100.
            float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // All three events carry the same time, at the bar's vertical middle.
                MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
                bar.onTouchEvent(event);
                event.recycle();
            }
        }

        /** The shown views of the type, in drawing order. */
        private static <T extends View> List<T> shown(View v, Class<T> type) {
            // A hidden view's whole subtree is skipped.
            List<T> found = new java.util.ArrayList<>();
            if (!v.isShown()) return found;
            if (type.isInstance(v)) found.add(type.cast(v));
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(shown(((ViewGroup) v).getChildAt(i), type));
            }
            return found;
        }

        private void follow() {
            // A killed process is seen here, on the step after restartApp.
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                // the process ends, and its activities with it; the alarm it set starts the app again
                ShadowProcess.clearKilledProcesses();
                while (!stack.isEmpty()) stack.pollLast().controller.pause().stop().destroy();
            }
            // Robolectric logs each start twice (with its request code, and without) and hands the latest out first:
            // the starts are taken from one log, oldest first, and the other log is cleared; a start with no activity
            // left (an alarm's) is taken too.
            Object log = Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Activity front = front();
            while (true) {
                Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
                // Robolectric hands the latest start out first; addFirst turns the batch so it is
                // handled oldest first.
                for (ShadowActivity.IntentForResult next; (next = ReflectionHelpers.callInstanceMethod(log, "getNextStartedActivityForResult")) != null; ) {
                    started.addFirst(next);
                }
                if (started.isEmpty()) break;
                // The second log holds the same starts; it is cleared so they are not taken again.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                for (ShadowActivity.IntentForResult next : started) {
                    // A runtime permission request shows the device's prompt, which allow/deny answer.
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                        prompt = next.intent;
                        // The asker is the front as it was before this batch's starts.
                        asker = front;
                    } else {
                        start(next.intent, next.requestCode);
                    }
                }
                // Starting the batch's activities may start more, so the log is read again until
                // it is empty.
                front = front();
            }
            // Finished activities are removed from the front down. Each one's result goes to the
            // activity below only if it was started for one (requestCode ≥ 0).
            while (!stack.isEmpty() && front() != null && front().isFinishing()) {
                Entry done = stack.pollLast();
                Activity below = front();
                if (below != null) {
                    if (done.requestCode >= 0) {
                        ShadowActivity child = shadowOf(done.controller.get());
                        shadowOf(below).receiveResult(done.intent, child.getResultCode(), child.getResultIntent());
                    }
                    // The one below comes back: restart, then resume.
                    stack.peekLast().controller.restart().resume();
                }
                // The finished one is destroyed after the one below has resumed.
                done.controller.pause().stop().destroy();
            }
        }

        private void start(Intent intent, int requestCode) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName component = intent.getComponent();
            if (component == null) {
                // An implicit intent takes the activity the package manager resolves. If none
                // resolves, the start is only printed.
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null || info.activityInfo == null) {
                    System.out.println("(not handled here: " + intent + ")");
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            // Another package's activity is reported and not run.
            if (!component.getPackageName().equals(app.getPackageName())) {
                System.out.println("(outside the app: " + intent + ")");
                return;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("(no class " + component.getClassName() + ")");
                return;
            }
            // The copy carries the resolved component. It is the intent the activity is built with
            // and the one stored.
            Intent copy = new Intent(intent).setComponent(component);
            // CLEAR_TASK ends every activity on the stack before the new one starts.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.pollLast().controller.pause().stop().destroy();
            }
            Activity previous = front();
            // CLEAR_TOP: the activities above an earlier one of this class end, and it too (it starts anew);
            // singleTask: those above it end, and it stays and gets the intent
            Entry earlier = null;
            ActivityInfo info = app.getPackageManager().resolveActivity(copy, 0).activityInfo;
            boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            if (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // If there are several, the last match, the one nearest the front, is taken.
                for (Entry e : stack) if (e.controller.get().getClass() == cls) earlier = e;
            }
            if (singleTask && earlier != null) {
                // A covered activity is stopped, so it restarts. One in front is resumed, so it
                // pauses. Either way it gets the intent while paused, then resumes.
                boolean covered = stack.peekLast() != earlier;
                while (stack.peekLast() != earlier) stack.pollLast().controller.pause().stop().destroy();
                (covered ? earlier.controller.restart() : earlier.controller.pause()).newIntent(copy).resume();
                return;
            }
            // CLEAR_TOP pops down to the earlier one and takes it too. With previous null, nothing
            // is left to pause or stop.
            while (earlier != null && stack.contains(earlier)) {
                stack.pollLast().controller.pause().stop().destroy();
                previous = null;
            }
            // The one in front pauses before the new one is created.
            if (previous != null && !previous.isFinishing()) stack.peekLast().controller.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, copy);
            // Set before setup, so turn() sees the manifest's orientation at the first step.
            controller.get().setRequestedOrientation(info.screenOrientation); // the manifest's, as a device starts it
            // Pushed before setup, so any start during setup is followed after it.
            stack.addLast(new Entry(controller, copy, requestCode));
            controller.setup();
            // The previous one stops only after the new one has resumed, which is the order a
            // device's lifecycle gives.
            if (previous != null && !previous.isFinishing()) {
                for (Entry e : stack) if (e.controller.get() == previous) e.controller.stop();
            }
        }

        /** One command as typed: tap, type, menu, back, page, wait, png. */
        public void command(String line) throws Exception {
            // At most three words; w[1] is the second word, for the commands that take one.
            String[] w = line.split("\\s+", 3);
            switch (w[0]) {
                case "tap":
                    tap(line.substring(4).trim());
                    break;
                case "swipe":
                    // The last word is the direction; everything between "swipe" and it names the
                    // view.
                    swipe(line.substring(6, line.lastIndexOf(' ')).trim(), line.substring(line.lastIndexOf(' ') + 1));
                    break;
                case "type": {
                    // the longest hint the line begins with, else its first word
                    String rest = line.substring(5).trim();
                    int cut = rest.indexOf(' ') < 0 ? rest.length() : rest.indexOf(' ');
                    // The loop tries prefixes from the longest down and stops after the first
                    // match, since i then falls below cut.
                    for (int i = rest.length(); i > cut; i = rest.lastIndexOf(' ', i - 1)) {
                        if (findText(window(), rest.substring(0, i), FIELD) != null || StartWeb.field(shown(window(), WebView.class), rest.substring(0, i))) cut = i;
                    }
                    type(rest.substring(0, cut), rest.substring(cut).trim());
                    break;
                }
                case "menu":
                    menu(line.substring(5).trim());
                    break;
                case "back":
                    back();
                    break;
                case "page":
                    page(line.substring(5).trim());
                    break;
                case "wait":
                    // As long as on a device: the worker threads' timers run on the machine's clock, which the main
                    // looper's clock follows (each step of settle(0) moves it 50 ms).
                    long begun = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
                    while (System.currentTimeMillis() < begun + Long.parseLong(w[1])) {
                        if (SystemClock.uptimeMillis() - clock < System.currentTimeMillis() - begun) settle(0); else Thread.sleep(10);
                    }
                    // wait and png skip the second of settling the other commands get.
                    return;
                case "enter":
                    enter();
                    break;
                case "choose":
                    choose(line.substring(7).trim());
                    break;
                case "allow":
                case "deny":
                    answer(w[0].equals("allow"));
                    break;
                case "call":
                    server.ApiServer.receiveCall(w[1]);
                    break;
                case "sms":
                    sms(w[1]);
                    break;
                case "social":
                    social(w[1]);
                    break;
                case "fingerprint":
                    // "fingerprint" alone uses the enrolled finger; any following word uses
                    // another.
                    fingerprint(w.length == 1);
                    break;
                case "push":
                    push(line.substring(5).trim());
                    break;
                case "notification":
                    notification(line.substring(13).trim());
                    break;
                case "seek":
                    seek(w[1]);
                    break;
                case "png":
                    png(w[1]);
                    return;
                default:
                    throw new IllegalArgumentException("commands: tap ID|TEXT, swipe ID|TEXT left|right|up|down, type ID|HINT TEXT, "
                            + "enter, choose TEXT, menu TITLE, back, page PAGE [key=value ...], allow, deny, call PHONE, sms PHONE, "
                            + "social PHONE, fingerprint [other], push KEY=VALUE ..., notification TEXT, seek PERCENT, wait MS, png FILE, quit");
            }
            // Every other command is followed by a second of the app's time.
            settle(1000);
        }

        /** A finger touches the view's centre on the screen: the window hands the touch to what is there. */
        public void tap(String what) {
            // A native view of that id or text comes first. Otherwise a web page element is tried,
            // and if that too fails, the swipe's "nothing shows" is thrown.
            if (find(what) == null && StartWeb.act(shown(window(), WebView.class), what, null)) return;
            // Zero distance: a down and an up at the centre, a tap.
            swipe(what, 0, 0);
        }

        /** A finger on the view's centre moves half the window's width or height that way in 0.1 s (a fling or a drag). */
        public void swipe(String what, String direction) {
            int way = Arrays.asList("left", "right", "up", "down").indexOf(direction);
            if (way < 0) throw new IllegalArgumentException("swipe ID|TEXT left|right|up|down");
            View root = window();
            // left −w/2, right +w/2, up −h/2, down +h/2. The finger moves the way named.
            swipe(what, way < 2 ? (way * 2 - 1) * root.getWidth() / 2f : 0, way < 2 ? 0 : (way * 2 - 5) * root.getHeight() / 2f);
        }

        private void swipe(String what, float dx, float dy) {
            // Clickable views are preferred over plain text with the same name.
            View v = reach(what, View::isClickable);
            Rect shown = new Rect();
            // one off the screen (on a pager's other page) gives way to one of that text on it
            View onScreen = v.getGlobalVisibleRect(shown) ? v : findText(window(), what, f -> f.getGlobalVisibleRect(new Rect()));
            if (onScreen == null || !(v = onScreen).getGlobalVisibleRect(shown)) throw new IllegalArgumentException(what + " is off the screen");
            long down = SystemClock.uptimeMillis();
            // A tap is DOWN and then UP. A swipe is DOWN, ten MOVEs 10 ms apart reaching the full
            // distance, then UP, 100 ms in all.
            int moves = dx == 0 && dy == 0 ? 0 : 10;
            for (int i = 0; i <= moves + 1; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                float part = Math.min(i, moves) / (float) Math.max(moves, 1);
                MotionEvent event = MotionEvent.obtain(down, down + Math.min(i, moves) * 10, action,
                        shown.centerX() + dx * part, shown.centerY() + dy * part, 0);
                // Dispatched from the root, so parents may intercept it as they would a real
                // touch.
                v.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
        }

        private static final Predicate<View> FIELD = f -> f instanceof EditText || f instanceof TextInputLayout;

        public void type(String what, String text) {
            if (find(what) == null && StartWeb.act(shown(window(), WebView.class), what, text)) return;
            // Text fields (EditText or TextInputLayout) are preferred over labels with the same
            // text.
            View v = reach(what, FIELD);
            if (v instanceof TextInputLayout) v = ((TextInputLayout) v).getEditText();
            if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + what);
            // The focus lets enter() find this field.
            v.requestFocus();
            ((EditText) v).setText(text);
        }

        /** Presses the keyboard's action key (Enter, Search, Done...) in the field that has the focus. */
        public void enter() {
            View v = window().findFocus();
            if (!(v instanceof TextView)) throw new IllegalArgumentException("no field has the focus");
            // the action the field gives the keyboard (for a field without one: Next if a field follows, else Done)
            EditorInfo info = new EditorInfo();
            // onCreateInputConnection fills imeOptions as the keyboard would receive them. The
            // mask keeps the action and drops the flags.
            v.onCreateInputConnection(info);
            ((TextView) v).onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }

        /** Chooses the item whose row shows the text, shown or not, in a shown popup's list, or a list, a list dialog or a spinner on screen. */
        public void choose(String text) {
            // Tried at once; otherwise the app runs until a list holds the text or its work
            // settles.
            if (!chosen(text) && !until(() -> chosen(text))) throw new IllegalArgumentException("no list holds " + text);
        }

        private boolean chosen(String text) {
            for (View popup : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews()) {
                // Only sub-windows (popups anchored to a window) are searched, and before the main
                // window.
                int type = ((WindowManager.LayoutParams) popup.getLayoutParams()).type;
                if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW && choose(popup, text)) return true;
            }
            return choose(window(), text);
        }

        private static boolean choose(View v, String text) {
            if (!v.isShown()) return false;
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                AdapterView<?> list = (AdapterView<?>) v;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // A fresh row per position (no convertView) is built, so items scrolled out of
                    // sight are found too.
                    View row = list.getAdapter().getView(i, null, list);
                    if (holds(row, text)) {
                        // A spinner is selected; other lists get an item click.
                        if (list instanceof AbsSpinner) list.setSelection(i);
                        else list.performItemClick(row, i, list.getAdapter().getItemId(i));
                        return true;
                    }
                }
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                if (choose(((ViewGroup) v).getChildAt(i), text)) return true;
            }
            return false;
        }

        /** Answers the app's runtime permission prompt as the device's dialog does: allowed permissions are granted. */
        public void answer(boolean allow) {
            if (prompt == null) throw new IllegalStateException("no permission prompt shows");
            String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // One answer for every permission asked: all granted or all denied.
            int[] results = new int[names.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            // The result goes with the prompt's intent, which the asker's shadow matches to its
            // request code.
            shadowOf(asker).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            // Cleared, so a second answer throws until another request comes.
            prompt = null;
        }

        /**
         * The server's last SMS to the phone arrives as on a device: an SMS_RECEIVED broadcast of its PDU (SMS-DELIVER,
         * GSM 7-bit) from the server's sender, the first of the app's sms_codes.
         */
        public void sms(String phone) throws Exception {
            String text = server.ApiServer.lastSms(phone);
            if (text == null) throw new IllegalArgumentException("no SMS to " + phone);
            Application app = RuntimeEnvironment.getApplication();
            // The packed form begins with its septet count, then the packed bytes.
            byte[] from = GsmAlphabet.stringToGsm7BitPacked(app.getResources().getStringArray(com.talnemex.lib.R.array.sms_codes)[0]);
            byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            // The address length counts semi-octets: septets × 7 bits / 4, rounded up. A
            // 5-character name gives (35 + 3) / 4 = 9.
            pdu.write(new byte[] {0, 4, (byte) ((from[0] * 7 + 3) / 4), (byte) 0xD0}); // no service centre, SMS-DELIVER, a name sends
            // The count byte is skipped; only the packed address follows the type.
            pdu.write(from, 1, from.length - 1);
            pdu.write(new byte[] {0, 0, 0x42, 0x10, 0x10, 0, 0, 0, 0}); // protocol, GSM 7-bit, sent 2024-01-01 00:00 UTC
            pdu.write(body);
            app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                    .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        }

        /**
         * A sign-in at the social provider that the page shows ends: the provider sends the page to the finish address
         * the app named (origin) with a one-time code for the account (ApiServer.socialSignIn).
         */
        public void social(String phone) {
            WebView web = find(window(), WebView.class);
            if (web == null) throw new IllegalArgumentException("no web page shows");
            // The origin the app put in the page's address is where the provider sends it back.
            String origin = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("origin");
            // The app sees the redirect as its page would load it.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    origin + "/?social_auth_success=true&social_auth_code=" + server.ApiServer.socialSignIn(phone));
        }

        /**
         * The device's fingerprint sensor (Robolectric's), with one finger enrolled and a secure lock screen; the app
         * holds USE_FINGERPRINT, granted at install.
         */
        public static void fingerprintSensor() {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
            ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
            // One enrolled finger. fingerprint() picks it or another.
            sensor.setDefaultFingerprints(1);
            sensor.setIsHardwareDetected(true);
            shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        }

        /** A finger on the sensor: the enrolled one, else another. */
        public void fingerprint(boolean enrolled) {
            ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
            if (enrolled) sensor.authenticationSucceeds(); else sensor.authenticationFails();
        }

        /**
         * A push message arrives: the push service starts the app's listener service with the message's data
         * (key=value ...), then the notifications show.
         */
        public void push(String data) {
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
            // Splitting only where a new key= begins keeps spaces inside values. For example,
            // "title=Hello world id=7" gives two pairs.
            for (String kv : data.split("\\s+(?=[\\w.]+=)")) {
                String[] p = kv.split("=", 2);
                // A key without '=' gets an empty string.
                message.putExtra(p[0], p.length > 1 ? p[1] : "");
            }
            // The listener service is created and then sent the message, with flags 0 and start id
            // 1.
            Robolectric.buildService(com.norvolin.tv.push.v2.gcm.GcmListenerServiceImpl.class, message).create().startCommand(0, 1);
            NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            // Every notification present is printed, earlier ones included.
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                System.out.println("(notification \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\")");
            }
        }

        /** A tap on the shown notification of that text in the shade: its content intent is sent. */
        public void notification(String text) throws PendingIntent.CanceledException {
            for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
                CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TEXT);
                // The first notification whose whole text matches, case ignored, is tapped.
                if (shown != null && shown.toString().equalsIgnoreCase(text)) {
                    n.contentIntent.send();
                    return;
                }
            }
            throw new IllegalArgumentException("no notification " + text);
        }

        /**
         * The device's calendar (a host app): keeps the events and reminders inserted, from its start empty; finds the
         * events within a time span (instances/when/BEGIN/END, instances/search/BEGIN/END/TITLE) and deletes an event
         * (events/ID) with its reminders.
         */
        public static class Calendar extends ContentProvider {
            /**
             * Static, so tests can read what the app inserted. onCreate empties both lists.
             */
            public static final List<ContentValues> events = new ArrayList<>();
            public static final List<ContentValues> reminders = new ArrayList<>();
            /**
             * The id counter is shared by both tables and is not reset by onCreate, so ids keep
             * rising across providers.
             */
            private static long lastId;

            @Override
            public boolean onCreate() {
                events.clear();
                reminders.clear();
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(p);
                List<String> path = uri.getPathSegments();
                // Any URI not starting with instances gives an empty cursor with the projection's
                // columns.
                for (ContentValues e : path.get(0).equals("instances") ? events : Collections.<ContentValues>emptyList()) {
                    // Segment 2 is the span's BEGIN and segment 3 its END. An event is kept if it
                    // overlaps the span; for example, 10–20 against 15–30 is kept. A fifth segment
                    // must be contained in the title, case ignored.
                    if (e.getAsLong(Events.DTSTART) <= Long.parseLong(path.get(3)) && e.getAsLong(Events.DTEND) >= Long.parseLong(path.get(2))
                            && (path.size() < 5 || e.getAsString(Events.TITLE).toLowerCase().contains(path.get(4).toLowerCase()))) {
                        Object[] row = new Object[p.length];
                        for (int i = 0; i < p.length; i++) {
                            // Instance columns map onto the stored event columns; other names are
                            // read as given.
                            row[i] = e.get(p[i].equals(Instances.EVENT_ID) ? Events._ID : p[i].equals(Instances.BEGIN) ? Events.DTSTART
                                    : p[i].equals(Instances.END) ? Events.DTEND : p[i]);
                        }
                        cursor.addRow(row);
                    }
                }
                return cursor;
            }

            @Override public String getType(Uri uri) { return null; }

            @Override
            public int delete(Uri uri, String s, String[] a) {
                long id = ContentUris.parseId(uri);
                reminders.removeIf(r -> r.getAsLong(CalendarContract.Reminders.EVENT_ID) == id);
                // Ids are unique, so at most one event goes, giving 1 or 0.
                return events.removeIf(e -> e.getAsLong(Events._ID) == id) ? 1 : 0;
            }

            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // A path containing "reminders" goes to the reminders list; every other path goes
                // to events.
                final List<ContentValues> table = uri.getPath().contains("reminders") ? reminders : events;
                // Both tables get an _ID from the one counter.
                values.put(Events._ID, ++lastId);
                table.add(values);
                return ContentUris.withAppendedId(uri, lastId);
            }
        }

        /**
         * The activity's options menu is searched first. Its item is invoked as if chosen.
         */
        public void menu(String title) {
            Activity a = front();
            MenuItem item = item(shadowOf(a).getOptionsMenu(), title);
            if (item != null) {
                ReflectionHelpers.callInstanceMethod(item, "invoke");
                return;
            }
            // Else a shown item of a toolbar's own menu (the player's), as chosen from its overflow.
            Menu menu = toolbarMenu(a.getWindow().getDecorView(), title);
            if (menu == null) throw new IllegalArgumentException("no menu item " + title);
            menu.performIdentifierAction(item(menu, title).getItemId(), 0);
        }

        private static MenuItem item(Menu menu, String title) {
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(title)) return item;
                // Sub-menus are searched depth-first after their own item.
                MenuItem sub = item.hasSubMenu() ? item(item.getSubMenu(), title) : null;
                if (sub != null) return sub;
            }
            return null;
        }

        private static Menu toolbarMenu(View v, String title) {
            if (!v.isShown()) return null;
            if (v instanceof android.support.v7.widget.Toolbar) {
                Menu menu = ((android.support.v7.widget.Toolbar) v).getMenu();
                MenuItem item = item(menu, title);
                // A toolbar menu counts only if the item is visible there.
                if (item != null && item.isVisible()) return menu;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                Menu menu = toolbarMenu(((ViewGroup) v).getChildAt(i), title);
                if (menu != null) return menu;
            }
            return null;
        }

        public void back() {
            // A showing dialog takes back before the activity does.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                front().onBackPressed();
            }
        }

        /** page NAME [key=value ...]: NAME is a field of app.Page or a page action; shown through PageManager. */
        public void page(String args) throws Exception {
            String[] w = args.split("\\s+");
            String action = w[0];
            try {
                // A field of app.Page names the action; any other word is used as given.
                action = (String) Class.forName("com.talnemex.app.Page").getField(w[0]).get(null);
            } catch (NoSuchFieldException ignored) {
            }
            Bundle extras = new Bundle();
            for (int i = 1; i < w.length; i++) {
                String[] kv = w[i].split("=", 2);
                extras.putString(kv[0], kv.length > 1 ? kv[1] : "");
            }
            // PageManager is reached by reflection, through its getInstance singleton.
            Object pm = Class.forName("com.talnemex.pagemanager.PageManager").getMethod("getInstance").invoke(null);
            Object shown = pm.getClass().getMethod("showPage", Activity.class, String.class, Bundle.class)
                    .invoke(pm, front(), action, extras);
            // showPage's answer: only TRUE means the page was shown.
            if (!Boolean.TRUE.equals(shown)) System.out.println("(no page " + action + ")");
        }

        public void png(String file) throws Exception {
            View root = window();
            // At least 1×1, so a window not yet laid out still gives a file.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved " + file + ")");
        }

        /** The dialog's window if one shows, else the front activity's. */
        public View window() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                return dialog.getWindow().getDecorView();
            }
            return front().getWindow().getDecorView();
        }

        /** A view by id name, else by its text or hint (case ignored), in the dialog or the front activity. */
        public View find(String what) {
            return find(what, null);
        }

        /**
         * As {@link #find(String)}, with a view that a touch at its centre reaches (one that prefer takes, if given, first)
         * before the others of that text, and then one that prefer takes.
         */
        private View find(String what, Predicate<View> prefer) {
            View root = window();
            // 0 when no id of that name exists, and then the search is by text.
            int id = root.getResources().getIdentifier(what, "id", RuntimeEnvironment.getApplication().getPackageName());
            if (id != 0) {
                View v = root.findViewById(id);
                // A hidden view with the id is passed over for a shown one of that text.
                if (v != null && v.isShown()) return v;
            }
            Predicate<View> reached = f -> reached(root, f);
            // The order is: reached and preferred, then reached, then preferred; after those, any
            // view that shows the text.
            for (Predicate<View> p : Arrays.asList(prefer != null ? reached.and(prefer) : reached, reached, prefer)) {
                View v = p != null ? findText(root, what, p) : null;
                if (v != null) return v;
            }
            return findText(root, what, null);
        }

        /** Whether a touch at v's centre reaches it: the view that takes the touch there is v, within it or holds it. */
        private static boolean reached(View root, View v) {
            Rect r = new Rect();
            if (!v.getGlobalVisibleRect(r)) return false;
            View t = hit(root, r.centerX(), r.centerY());
            // Either way round: the touch lands on a view within v (its label), or on one holding
            // it that takes clicks.
            return within(t, v) || within(v, t);
        }

        /** Whether inner is outer or lies within it. */
        private static boolean within(View inner, View outer) {
            for (View in = inner; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) if (in == outer) return true;
            return false;
        }

        /** The view within v that a touch at (x, y) reaches: the last drawn child there that takes it (clickable, or one within it is), else v. */
        private static View hit(View v, int x, int y) {
            Rect r = new Rect();
            // Children are tried from the last drawn, the topmost. One with no taker inside that
            // is not clickable is passed over, so the touch goes to what lies under it.
            for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (!c.isShown() || !c.getGlobalVisibleRect(r) || !r.contains(x, y)) continue;
                View t = hit(c, x, y);
                if (t != c || c.isClickable()) return t;
            }
            return v;
        }

        /** As {@link #find(String, boolean)}, else after scrolling the lists on screen to it; then brought into sight. */
        private View reach(String what, Predicate<View> prefer) {
            // An array, so the lambda can set it.
            View[] found = {find(what, prefer)};
            if (found[0] == null) found[0] = scrollTo(window(), what, prefer);
            // not there yet (its page still loading): as a user, it waits while the app works
            if (found[0] == null) until(() -> (found[0] = find(what, prefer)) != null || (found[0] = scrollTo(window(), what, prefer)) != null);
            View v = found[0];
            if (v == null) throw new IllegalArgumentException("nothing shows " + what);
            // Asks its parents to scroll it into view at once, with no animation.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            // 50 ms lets the scroll take effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (v.getGlobalVisibleRect(new Rect())) return v;
            // one still off the screen moves at the window's next layout (a series page's header collapses then), before
            // the finger is there; a list's rows may be bound anew then, so it is looked up again. A collapsed header
            // (an AppBarLayout) it lies in is expanded then, as a swipe down brings it back
            for (View in = v; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) if (in instanceof AppBarLayout) ((AppBarLayout) in).setExpanded(true, false);
            // The traversal runs layout now, not at the next frame.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(v, "getViewRootImpl"), "doTraversal");
            // Looked up again, as its row may now be a different view.
            View moved = find(what, prefer);
            return moved != null ? moved : v;
        }

        /** Scrolls v, if a list or scroll view, back up and then a page at a time (each list within it at each stop) until what shows. */
        private View scrollTo(View v, String what, Predicate<View> prefer) {
            if (!v.isShown()) return null;
            // Up to 20 pages back to the start first, so that one above the current position is
            // found too.
            for (int page = 0; page < 20 && isList(v) && (v.canScrollVertically(-1) || v.canScrollHorizontally(-1)); page++) {
                boolean up = v.canScrollVertically(-1);
                // A list view scrolls by its own method.
                if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(-v.getHeight());
                else v.scrollBy(up ? 0 : -v.getWidth(), up ? -v.getHeight() : 0);
                shadowOf(Looper.getMainLooper()).idle();
                View found = find(what, prefer);
                if (found != null) return found;
            }
            for (int page = 0; page < 20; page++) {
                // Nested lists are searched at each stop, last child first.
                for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
                    View found = scrollTo(((ViewGroup) v).getChildAt(i), what, prefer);
                    if (found != null) return found;
                }
                // Vertical scrolling takes precedence over horizontal.
                boolean down = v.canScrollVertically(1);
                if (!isList(v) || !down && !v.canScrollHorizontally(1)) return null;
                // Three quarters of a page per step leaves an overlap, so an item on a page's edge
                // shows whole at one stop. Twenty stops at most.
                if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight() * 3 / 4);
                else v.scrollBy(down ? 0 : v.getWidth() * 3 / 4, down ? v.getHeight() * 3 / 4 : 0);
                shadowOf(Looper.getMainLooper()).idle();
                View found = find(what, prefer);
                if (found != null) return found;
            }
            return null;
        }

        private static boolean isList(View v) {
            for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
                // Matched by simple name along the class chain, so any class of these names, in
                // any package, and its subclasses count.
                if (c.getSimpleName().matches("AbsListView|RecyclerView|(Horizontal|Nested)?ScrollView")) return true;
            }
            return false;
        }

        private static View findText(View v, String text, Predicate<View> prefer) {
            if (!v.isShown()) return null;
            if (shows(v, text) && (prefer == null || prefer.test(v))) return v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text, prefer);
                if (found != null) return found;
            }
            return null;
        }

        /** Whether the view shows the text (case ignored): its text, its hint or its text field layout's, its description. */
        private static boolean shows(View v, String text) {
            CharSequence hint = v instanceof TextInputLayout ? ((TextInputLayout) v).getHint()
                    : v instanceof TextView ? ((TextView) v).getHint() : null;
            for (CharSequence s : new CharSequence[] {v instanceof TextView ? ((TextView) v).getText() : null, hint,
                    v.getContentDescription()}) {
                // The whole text must match, case ignored, with line breaks read as spaces and
                // ends trimmed.
                if (s != null && text.equalsIgnoreCase(s.toString().replace('\n', ' ').trim())) return true;
            }
            return false;
        }

        /** Whether v or a view within it shows the text, on screen or not. */
        private static boolean holds(View v, String text) {
            if (shows(v, text)) return true;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
            return false;
        }

        /** The first view of the type under root. */
        public static <T extends View> T find(View root, Class<T> type) {
            if (type.isInstance(root)) return type.cast(root);
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
            return null;
        }

        /** The activity in front, its title, and the visible views with their ids and texts, dialog first. */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            Activity a = front();
            if (a == null) return "== no activity\n";
            sb.append("== ").append(a.getClass().getName()).append(" \"").append(a.getTitle()).append("\"\n");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                sb.append("-- dialog\n");
                dump(dialog.getWindow().getDecorView(), sb, 1);
                sb.append("-- under it\n");
            }
            dump(a.getWindow().getDecorView(), sb, 1);
            if (prompt != null) {
                sb.append("-- permission prompt: ").append(String.join(", ", prompt.getStringArrayExtra(
                        PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))).append(" (allow, deny)\n");
            }
            // Compared by reference, so each toast is printed once.
            if (ShadowToast.getLatestToast() != toast && (toast = ShadowToast.getLatestToast()) != null) {
                sb.append("-- toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
            }
            return sb.toString();
        }

        private static void dump(View v, StringBuilder sb, int depth) {
            // GONE and INVISIBLE subtrees are left out entirely.
            if (v.getVisibility() != View.VISIBLE) return;
            String id = null;
            if (v.getId() != View.NO_ID) {
                try {
                    // An id with no resource entry (one made at runtime) throws, and is listed
                    // without a name.
                    id = v.getResources().getResourceEntryName(v.getId());
                } catch (Exception ignored) {
                }
            }
            String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
            if (v instanceof EditText && (text == null || text.isEmpty()) && ((EditText) v).getHint() != null) {
                text = "(" + ((EditText) v).getHint() + ")";
            }
            if (v instanceof TextInputLayout && ((TextInputLayout) v).getHint() != null) text = "(" + ((TextInputLayout) v).getHint() + ")";
            if (text == null && v.getContentDescription() != null) text = "[" + v.getContentDescription() + "]";
            // The framework's own container ids are not listed.
            boolean show = (id != null && !id.startsWith("action_bar") && !id.equals("content")
                    && !id.equals("decor_content_parent")) || (text != null && !text.isEmpty());
            if (show) {
                for (int i = 0; i < depth; i++) sb.append("  ");
                sb.append(v.getClass().getSimpleName());
                if (id != null) sb.append(" #").append(id);
                if (text != null && !text.isEmpty()) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
                if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" (checked)");
                if (!v.isEnabled()) sb.append(" (disabled)");
                sb.append('\n');
            }
            // A web view's page is described under it.
            if (v instanceof WebView) StartWeb.describe((WebView) v, sb, depth);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Children of an unlisted view keep its depth, so the indentation follows only
                // listed views.
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, show ? depth + 1 : depth);
            }
        }
    }
}
