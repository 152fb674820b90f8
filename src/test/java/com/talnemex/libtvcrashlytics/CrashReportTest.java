/*
 * Checks two error paths under Robolectric. CrashReporter.nonFatal is checked through its lines
 * read back from ShadowLog under the Crashlytics tag. AppBugsnag.bugsnagNotify is checked through
 * a Delivery installed on the Bugsnag client that collects reports instead of sending them. The
 * first test wants the message logged before the error. The second wants exactly one report, a
 * warning carrying the error's class and message.
 */
package com.talnemex.libtvcrashlytics;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Delivery;
import com.bugsnag.android.Report;
import com.bugsnag.android.SessionTrackingPayload;
import com.bugsnag.android.Severity;
import com.talnemex.baselib.bugsnag.AppBugsnag;
import com.talnemex.utils.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void aNonFatalErrorIsRecordedByCrashlyticsAfterItsMessage() {
        final IllegalStateException error = new IllegalStateException("boom");
        // Earlier lines are cleared so the search starts from this call, though the app's other
        // threads may still add lines meanwhile.
        ShadowLog.clear();
        CrashReporter.INSTANCE.nonFatal("Player", error, "while preparing");

        // Beside the app's log lines, which go to Crashlytics too (also from its other threads meanwhile).
        final List<ShadowLog.LogItem> report = ShadowLog.getLogsForTag("Crashlytics");
        // Walks back from the newest line to the one carrying this very error, compared by
        // identity; with no match it stops at index 0, where assertSame then fails.
        int at = report.size() - 1;
        while (at > 0 && report.get(at).throwable != error) at--;
        assertSame(error, report.get(at).throwable);
        // The "tag: message" line must come somewhere before the error's line, not necessarily
        // just before it, as other lines may fall between.
        assertTrue(report.subList(0, at).stream().anyMatch(l -> "Player: while preparing".equals(l.msg)));
    }

    @Test
    public void anErrorReportedToBugsnagIsDeliveredAsAWarning() throws InterruptedException {
        // Bugsnag's service is not here: its delivery keeps what it is given.
        final List<Report> sent = new CopyOnWriteArrayList<>();
        Bugsnag.getClient().getConfig().setDelivery(new Delivery() {
            // Session payloads are dropped; only error reports are collected.
            @Override
            public void deliver(SessionTrackingPayload payload, Configuration config) {
            }

            @Override
            public void deliver(Report report, Configuration config) {
                sent.add(report);
            }
        });
        final IllegalStateException error = new IllegalStateException("boom");
        AppBugsnag.bugsnagNotify(error, "while preparing");
        // Polls up to 50 times at 100 ms, about five seconds, ending as soon as a report arrives.
        for (int i = 0; i < 50 && sent.isEmpty(); i++) {
            Thread.sleep(100);
        }

        assertEquals(1, sent.size());
        assertEquals("java.lang.IllegalStateException", sent.get(0).getError().getExceptionName());
        assertEquals("boom", sent.get(0).getError().getExceptionMessage());
        // The report must carry severity WARNING, not the ERROR of an unhandled crash.
        assertEquals(Severity.WARNING, sent.get(0).getError().getSeverity());
    }
}
