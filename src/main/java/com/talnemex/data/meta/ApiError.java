package com.talnemex.data.meta;

/**
 * One error of an API answer: its code, a title to show, and for single items the type of the
 * error that stands in place of the data.
 */
public class ApiError {
    /**
     * Only deserialization sets these fields, so any getter may return null.
     */
    private String code;
    private String title;
    private String type;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
