/*
 * Wraps one availability flag; two instances are equal exactly when their flags match, and the
 * hash is 1 for available and 0 otherwise.
 */
package com.talnemex.data;

public class UserAvailability {

    boolean available;

    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserAvailability)) return false;

        UserAvailability that = (UserAvailability) o;

        return available == that.available;
    }

    @Override
    public int hashCode() {
        return available ? 1 : 0;
    }
}
