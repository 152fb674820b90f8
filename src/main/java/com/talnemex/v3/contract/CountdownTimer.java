/*
 * View contract for a countdown that displays the remaining whole seconds or a stopped state.
 */
package com.talnemex.v3.contract;

public class CountdownTimer {
    public interface View {
        void showSecondsLeft(int seconds);

        void showStopped();
    }

    public interface Presenter {
    }
}
