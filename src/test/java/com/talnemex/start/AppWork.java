package com.talnemex.start;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.talnemex.api.RetrofitApi;

import org.robolectric.util.ReflectionHelpers;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own work, as the tests wait for it: the main looper's messages and the actions on RxJava's worker
 * schedulers (io, computation, new thread) and the requests on Retrofit's executor. Work due within ten seconds
 * counts (a poll, a retry's delay); a later timer (a periodic refresh) does not.
 */
public final class AppWork {
    private static final long SOON_MS = 10000;
    /** The worker actions scheduled and not yet ended, each with the clock time it is due. */
    private static final Map<Object, Long> pending = new ConcurrentHashMap<>();

    private AppWork() {
    }

    /** Counts the actions scheduled on RxJava's worker schedulers from now on (TestTvKanapeApplication, before the app starts). */
    public static void install() {
        pending.clear(); // an earlier test's app left its own
        RxJavaHooks.setOnIOScheduler(AppWork::counted);
        RxJavaHooks.setOnComputationScheduler(AppWork::counted);
        RxJavaHooks.setOnNewThreadScheduler(AppWork::counted);
    }

    /** Whether nothing is due soon on the main looper or the workers, and no request is on its way. */
    public static boolean settled() {
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return (next == 0 || next > SystemClock.uptimeMillis() + SOON_MS) && !workersBusy(SOON_MS);
    }

    /** Whether a worker action is due within ms or running, or a request is on its way. */
    private static boolean workersBusy(long ms) {
        long soon = System.currentTimeMillis() + ms;
        return pending.values().stream().anyMatch(due -> due <= soon) || requestsOnTheirWay();
    }

    /** Whether a request is on its way (on Retrofit's executor). */
    public static boolean requestsOnTheirWay() {
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(RetrofitApi.class, "IO_EXECUTOR");
        return requests.getActiveCount() > 0 || !requests.getQueue().isEmpty();
    }

    /**
     * Runs the main looper (its clock going on with the worker threads) until the condition holds or the app's work
     * has settled (seen twice: a request handed to a worker thread shows a moment later); a minute of real time is
     * the last resort. Whether the condition holds.
     */
    public static boolean runUntil(Callable<Boolean> condition) {
        return runUntil(condition, true);
    }

    /** As runUntil; with settledEnds false, for work on the app's own threads that this doesn't see (a heartbeat's), only the minute ends it. */
    public static boolean runUntil(Callable<Boolean> condition, boolean settledEnds) {
        for (long end = System.currentTimeMillis() + 60000, calm = 0; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (holds(condition)) return true;
            calm = settled() ? calm + 1 : 0;
            if (calm == 2 && settledEnds) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return holds(condition);
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Scheduler counted(Scheduler scheduler) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = scheduler.createWorker();
                CompositeSubscription ends = new CompositeSubscription();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        return schedule(action, 0, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                        Object token = new Object();
                        pending.put(token, System.currentTimeMillis() + unit.toMillis(delay));
                        // it ends when it has run, or is dropped unrun (its or its worker's unsubscription)
                        Subscription end = Subscriptions.create(() -> pending.remove(token));
                        ends.add(end);
                        Subscription run = worker.schedule(() -> {
                            try {
                                action.call();
                            } finally {
                                ends.remove(end);
                            }
                        }, delay, unit);
                        if (run.isUnsubscribed()) end.unsubscribe(); // refused (its scheduler shut down): it never runs
                        return Subscriptions.from(run, end);
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                        ends.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
    }
}
