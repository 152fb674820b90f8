/*
 * Receives raw byte payloads tagged with a URI and timestamp; closable when finished.
 */
package com.talnemex.utils.log;

import java.io.Closeable;
import java.net.URI;

public interface IDataLogger extends Closeable {
    void log(final URI uri, long timestamp, byte[] data, int dataLen);
}
