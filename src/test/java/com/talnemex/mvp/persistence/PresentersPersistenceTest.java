/*
 * Tests the lifetime of presenters stored by PresentersPersistence under a key per activity. A
 * presenter fetched again after the activity is recreated must be the same instance and not yet
 * destroyed. After the activity is destroyed it must have been destroyed exactly once, and a new
 * activity must get a fresh instance for the same key. A second test checks that a child bound to
 * a parent presenter has its running task cancelled when the activity goes.
 */
package com.talnemex.mvp.persistence;

import android.support.v4.app.FragmentActivity;

import com.talnemex.mvp.IMvpPresenter;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.mvp.tasks.RxObservableTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kotlin.Unit;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A presenter kept through PresentersPersistence outlives the activity's configuration changes and is
 * destroyed when the activity finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersPersistenceTest {

    @Test
    public void presenterSurvivesRecreationAndIsDestroyedWithTheActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The factory Presenter::new is only expected to run when no presenter is stored for the
        // key. The assertions after recreation depend on that.
        Presenter presenter = PresentersPersistence.Companion.getOrCreatePresenter(controller.get(), "key", Presenter::new);

        // Recreation stands for a configuration change. The stored presenter must come back
        // unchanged, with destroy never called.
        controller.recreate();
        Presenter afterRecreation = PresentersPersistence.Companion.getOrCreatePresenter(controller.get(), "key", Presenter::new);
        assertSame(presenter, afterRecreation);
        assertEquals(0, presenter.destroyed);

        // The counter reaching 1, not 2 or more, shows destroy runs once when the activity is torn
        // down.
        controller.pause().stop().destroy();
        assertEquals(1, presenter.destroyed);

        FragmentActivity next = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A new activity asking for the same key gets a different instance, so the destroyed
        // presenter is no longer stored.
        assertNotSame(presenter, PresentersPersistence.Companion.getOrCreatePresenter(next, "key", Presenter::new));
    }

    @Test
    public void theChildrenOfAPresenterAreDestroyedWithIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Parent parent = PresentersPersistence.Companion.getOrCreatePresenter(controller.get(), "parent", Parent::new);
        // The child's task never ends on its own, so only the parent's destruction can stop it.
        parent.child.runForItsLifetime();

        controller.pause().stop().destroy();
        // taskEnded is set only on unsubscription, so it proves the child's task was cancelled
        // through the parent.
        assertTrue(parent.child.taskEnded);
    }

    static class Parent extends MvpPresenter<Object> {
        /**
         * Binding makes the child's lifetime follow the parent's, which is what the second test
         * relies on.
         */
        final Child child = bindChildNoUi(new Child());
    }

    static class Child extends MvpPresenter<Object> {
        boolean taskEnded;

        void runForItsLifetime() {
            // Observable.never emits nothing and never completes, so doOnUnsubscribe is the only
            // way taskEnded is set. The handlers return Unit.INSTANCE because they are Kotlin
            // functions.
            runWhilePresenterAlive(new RxObservableTask<>(this, Observable.never().doOnUnsubscribe(() -> taskEnded = true),
                    next -> Unit.INSTANCE, error -> Unit.INSTANCE));
        }
    }

    /**
     * A minimal presenter that only counts destroy calls. Attach and detach do nothing because the
     * test never checks them.
     */
    static class Presenter implements IMvpPresenter<Object> {
        int destroyed;

        @Override
        public void destroy() {
            destroyed++;
        }

        @Override
        public void castAndAttach(Object target) {
        }

        @Override
        public void attach(Object target) {
        }

        @Override
        public void detach() {
        }
    }
}
