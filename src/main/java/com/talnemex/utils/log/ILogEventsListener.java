/*
 * Receives one log message per call, split by level: debug, info, error, verbose and warn.
 */
package com.talnemex.utils.log;

public interface ILogEventsListener {
    void d(String tag, String message);
    void i(String tag, String message);
    void e(String tag, String message);
    void v(String tag, String message);
    void w(String tag, String message);
}
