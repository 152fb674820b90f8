/*
 * Runs PinCodeValidationHelper.runWithPinValidationIfNeeded against the API server, with the demo
 * account signed in and PIN 1234 set, and drives the PIN input through the states the helper
 * publishes. The task's first run is unconfirmed and asks for the PIN. A wrong PIN leaves the
 * state at WrongCode without rerunning the task. The right PIN reruns it with pinValidated true,
 * and that run's value becomes the result. waitUntil idles the main looper between checks so work
 * posted there can go on.
 */
package com.talnemex.features.pinCode;

import android.os.Looper;

import com.talnemex.api.ApiUser;
import com.talnemex.start.StartSession;
import com.talnemex.v3.items.MayRequirePinParams;
import com.talnemex.v3.items.MayRequirePinValidation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.channels.BroadcastChannelKt;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task that asks for the PIN (adult content, a purchase) runs again, confirmed, only after the PIN
 * passes the server's check; a wrong PIN keeps the input open with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PinCodeValidationTest {
    @Before
    public void signIn() throws Exception {
        // Signs the demo account in first, so the PIN created next belongs to that account.
        StartSession.Screen.startServerSignedIn();
        new ApiUser().createNewPin("1234").toBlocking().single();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theTaskIsRepeatedConfirmedAfterTheRightPin() throws Exception {
        final List<PinCodeValidationHelper.State> states = new CopyOnWriteArrayList<>();
        final List<Boolean> runs = new CopyOnWriteArrayList<>();
        final PinCodeValidationHelper helper = new PinCodeValidationHelper(BroadcastChannelKt.BroadcastChannel(1),
                state -> {
                    states.add(state);
                    return Unit.INSTANCE;
                }, () -> Unit.INSTANCE);
        // The task records whether it ran confirmed. Unconfirmed, it returns true and no value.
        // Confirmed, it returns "stream of " plus the params, here "stream of movie".
        final Function2<MayRequirePinParams<String>, Object, Object> task = (params, continuation) -> {
            runs.add(params.getPinValidated());
            return new MayRequirePinValidation<>(!params.getPinValidated(), params.getPinValidated() ? "stream of " + params.getParams() : null);
        };
        // Unconfined dispatch runs the coroutine on this thread up to its first suspension; the
        // raw Function2 cast lets the Java lambda stand for the suspend function type.
        @SuppressWarnings("unchecked") final Deferred<Object> result = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getUnconfined(),
                CoroutineStart.DEFAULT, (scope, continuation) -> helper.runWithPinValidationIfNeeded("movie", (Function2) task, continuation));

        waitUntil(() -> last(states) != null && last(states).getStatus() == PinCodeValidationHelper.Status.Idle.INSTANCE);
        last(states).getSubmit().invoke("9999");
        waitUntil(() -> last(states).getStatus() == PinCodeValidationHelper.Status.WrongCode.INSTANCE);
        // The wrong PIN must not rerun the task: only the first, unconfirmed run is recorded.
        assertEquals(1, runs.size());

        last(states).getSubmit().invoke("1234");
        waitUntil(result::isCompleted);
        assertEquals("stream of movie", result.getCompleted());
        assertEquals(false, runs.get(0));
        assertEquals(true, runs.get(1));
        // Once the task is done the helper's last published state is null, closing the PIN input.
        assertNull(last(states));
    }

    private static PinCodeValidationHelper.State last(List<PinCodeValidationHelper.State> states) {
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls for up to 15 seconds of wall time, idling the main looper and sleeping 10 ms
        // between checks; past the deadline the assertion fails with "timed out".
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
