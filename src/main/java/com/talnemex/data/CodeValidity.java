/*
 * Read-only holder of a single validity flag, which is false unless set.
 */
package com.talnemex.data;

public class CodeValidity {
    boolean valid;

    public boolean isValid() {
        return valid;
    }
}
