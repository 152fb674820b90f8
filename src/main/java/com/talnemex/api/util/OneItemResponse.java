package com.talnemex.api.util;

/**
 * An answer holding one item in data.
 */
public class OneItemResponse<T> extends BaseServerResponse {
    private T data;

    public T getData() {
        return data;
    }

    /**
     * True when the answer can't be used: it has errors or no data.
     */
    public boolean invalidData() {
        // An error in either form counts, even when data came with it.
        return data == null || hasErrors() || getError() != null;
    }
}
