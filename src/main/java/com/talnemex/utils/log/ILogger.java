/*
 * Supplies the listener that should receive log events, or null when inactive.
 */
package com.talnemex.utils.log;

public interface ILogger {
    ILogEventsListener getEventsListener();
}
