package com.talnemex.baselib.recievers.http;

/**
 * Marks a receiver whose requests may need authorization; it handles an unauthorized answer itself.
 */
public interface NeedAuthListener {
}
