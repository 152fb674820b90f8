/*
 * Builds the ordered list of tests for a scenario type. The constructor fetches a stream URL with
 * a blocking HTTP request, turns it and a fixed default stream into video Bundles, and creates
 * playback, root and speed tests that hold the Manager. Manager runs the list in order through
 * getTests(). The stream list is static, so the first construction decides it for the whole
 * process.
 */
package com.talnemex.libtvmediaplayer.verification.player;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.talnemex.libtvmediaplayer.R;
import com.talnemex.libtvmediaplayer.verification.player.tests.BaseTest;
import com.talnemex.libtvmediaplayer.verification.player.tests.PlaybackTest;
import com.talnemex.libtvmediaplayer.verification.player.tests.RootTest;
import com.talnemex.libtvmediaplayer.verification.player.tests.SpeedTest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Scenarios of testings
 *
 */
public class Scenarios {
    /**
     * Only types 1 to 3 add tests; 4 and 5 leave the list empty, so Manager goes straight to
     * showing results.
     */
    public static final int SIMPLE_NETWORK = 1;
    public static final int SIMPLE_ACTIVITY = 2;
    public static final int SIMPLE_APPLICATION = 3;
    public static final int FULL_APPLICATION = 4;
    public static final int FULL_STRESS_TESTING = 5;

    private List<BaseTest> mTestCases = null;

    /**
     * Class to hold stream parameters
     *
     */
    public static class Stream {
        public static final int TYPE_HLS = 0;
        public static final int TYPE_DASH = 1;
        public static final int TYPE_RTSP = 2;
        /**
         * The comparison is strict, so a 800x480 display itself is not counted as HQ.
         */
        private static final int LOW_WIDTH = 800;
        private static final int LOW_HEIGHT = 480;

        public String mUrl;
        public String mDescription;
        public int mType = TYPE_HLS;
        public boolean mVOD = false;

        public Stream(String url, String description, int type, boolean vod) {
            mUrl = url;
            mDescription = description;
            mType = type;
            mVOD = vod;
        }

        /**
         * Returns false when the context or window manager is missing, because width and height
         * stay 0; 1280x720 gives true, 800x600 gives false because 800 is not greater than 800.
         */
        public static boolean isHQSupport(Context context) {
            int width=0, height=0;
            if (context != null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    width = wm.getDefaultDisplay().getWidth();
                    height = wm.getDefaultDisplay().getHeight();
                }
            }
            return ((width > LOW_WIDTH) && (height > LOW_HEIGHT));
        }
    }
    /**
     * Class holding the list of test streams
     *
     */
    public static class Streams {
        private static final String DEFAULT_STREAM_URL = "http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8";
        /**
         * Static and filled only while empty, so URLs passed to later instances are ignored for
         * the rest of the process.
         */
        private static final ArrayList<Stream> STREAMS = new ArrayList<>();

        public Streams(String url, boolean isHQSupported) {
            if(STREAMS.isEmpty()) {
                if(url != null) {
                    // When the checker returned a URL it becomes index 0 and the default stream
                    // index 1; with a null URL the list holds only the default.
                    STREAMS.add(new Stream(url, "hls-r", Stream.TYPE_HLS, false));
                }
                STREAMS.add(new Stream(DEFAULT_STREAM_URL, "hls-bb", Stream.TYPE_HLS, true));
            }
        }

        /**
         * Builds fresh Bundles on each call from the shared stream list.
         */
        public List<Bundle> makeVideos() {
            List<Bundle> items = new ArrayList<Bundle>();
            for(Stream stream : STREAMS) {
                items.add(createItem(stream));
            }
            return items;
        }

        private Bundle createItem(Stream stream) {
            Bundle video = new Bundle();
            // Manager.postVideoPlay reads "url" and "description"; "type" is written too.
            video.putString("url", stream.mUrl);
            video.putString("description", stream.mDescription);
            video.putInt("type", stream.mType);
            return video;
        }
    }

    /**
     * Scenarios constructor
     */
    Scenarios(Context context, Manager manager, int type) {
        // Blocks on the network, and Android forbids network access on the main thread, so this
        // constructor must run off the UI thread.
        String url = loadStreamURL(context);

        List<Bundle> videos = new Streams(url, Stream.isHQSupport(context)).makeVideos();

        mTestCases = new ArrayList<BaseTest>();

        // The add order is the run order, because Manager always picks the first uncompleted test.
        if(type == Scenarios.SIMPLE_APPLICATION) {
            mTestCases.add(new PlaybackTest(manager, videos, 0));
            mTestCases.add(new PlaybackTest(manager, videos, 1));

            mTestCases.add(new PlaybackTest(manager, videos, 2));
            mTestCases.add(new PlaybackTest(manager, videos, 3));

            mTestCases.add(new RootTest(manager));
            mTestCases.add(new SpeedTest(manager));
        } else if(type == Scenarios.SIMPLE_ACTIVITY) {
            mTestCases.add(new PlaybackTest(manager, videos, 2));
            mTestCases.add(new PlaybackTest(manager, videos, 3));

            mTestCases.add(new SpeedTest(manager));
        } else if(type == Scenarios.SIMPLE_NETWORK) {
            mTestCases.add(new SpeedTest(manager));
        }
    }

    /**
     * Request stream checker
     *
     * @return stream URL or null on failure
     */
    public static String loadStreamURL(Context context) {
        // The checker address comes from a string resource.
        String streamChecker = context.getResources().getString(R.string.stream_checker);

        String url = null;
        Request request = new Request.Builder().url(streamChecker).build();
        OkHttpClient client = new OkHttpClient();

        Response response;
        try {
            // execute() is synchronous, and the whole response body becomes the URL unchanged; a
            // non-2xx response still returns its body, while an IOException leaves url null.
            response = client.newCall(request).execute();
            if(response != null && response.body() != null)
                url = response.body().string();
        } catch (IOException e) {}

        return url;
    }

    /**
     * Get list of tests
     */
    public List<BaseTest> getTests() {
        // Returns the live list, so Manager and the progress fragment share the same test
        // instances.
        return mTestCases;
    }
}
