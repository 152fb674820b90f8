package com.talnemex.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry point (build/start.sh): runs {@link StartSession} under Robolectric. */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // The exit status tells the start script how the session went: 0 when JUnit reports
        // success, else 1, after every failure's trace has been printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
