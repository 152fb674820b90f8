package com.talnemex.baselib.app;

/**
 * What every activity of the library tells about itself.
 */
public interface IBaseActivity {
    /**
     * True between onStop and the next onStart.
     */
    boolean isActivityStopped();
}
