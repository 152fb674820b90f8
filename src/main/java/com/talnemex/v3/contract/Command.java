/*
 * Contract for a clickable command: the presenter receives clicks, and the view toggles between
 * enabled and disabled.
 */
package com.talnemex.v3.contract;

public class Command {
    public interface Presenter {
        void onClick();
    }

    public interface View {
        void enable();

        void disable();
    }
}
