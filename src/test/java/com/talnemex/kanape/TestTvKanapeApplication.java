package com.talnemex.kanape;

import com.talnemex.start.AppWork;
import com.talnemex.start.StartSession;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The application as the tests and the start run it (Robolectric takes Test&lt;name&gt; of the manifest's
 * application): the tests count the app's worker actions (AppWork), the stand-in API server starts, and the server setting points at it, before the app's own start
 * (LibraryInit, push, config) sends its first requests; the device's key store (stubs/keystore) is there from the start.
 */
public class TestTvKanapeApplication extends TvKanapeApplication {
    @Override
    public void onCreate() {
        // This goes first so that the worker actions scheduled by the later steps, the server
        // start included, are counted.
        AppWork.install();
        try {
            StartSession.Screen.startServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The server and the key store both exist before super.onCreate, whose start sends
        // requests and uses keys.
        keystore.AndroidKeyStore.install();
        super.onCreate();
    }
}
