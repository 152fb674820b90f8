package com.talnemex.libtvcrashlytics;

import com.talnemex.utils.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void aNonFatalErrorIsRecordedByCrashlyticsAfterItsMessage() {
        final IllegalStateException error = new IllegalStateException("boom");
        ShadowLog.clear();
        CrashReporter.INSTANCE.nonFatal("Player", error, "while preparing");

        // Beside the app's log lines, which go to Crashlytics too.
        final List<ShadowLog.LogItem> report = ShadowLog.getLogsForTag("Crashlytics");
        final ShadowLog.LogItem last = report.get(report.size() - 1);
        assertSame(error, last.throwable);
        assertEquals("Player: while preparing", report.get(report.size() - 2).msg);
    }
}
