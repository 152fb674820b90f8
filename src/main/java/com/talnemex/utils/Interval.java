package com.talnemex.utils;

/**
 * Helper class for specifying intervals as continuous range of values given by the [min, max]
 */
public class Interval implements Comparable<Interval> {

    public final long min;
    public final long max;

    /**
     * Both ends are inclusive. Equal min and max gives a single-point interval.
     */
    public Interval(long min, long max) {
        if (min > max) {
            throw new RuntimeException("Illegal interval");
        }
        this.min = min;
        this.max = max;
    }

    /**
     * Check if values of this {@link Interval} intersect with values of some another {@link Interval}
     * @param another Another {@link Interval}
     * @return true if this {@link Interval} intersect with another, false otherwise
     */
    public boolean intersects(Interval another) {
        // Because the bounds are inclusive, intervals that share only an endpoint, such as [1,3]
        // and [3,5], count as intersecting.
        return another.max >= min && this.max >= another.min;
    }

    /**
     * Check if this {@link Interval} contains specified value
     * @param value Checked value
     * @return true if this {@link Interval} contains specified value, false otherwise
     */
    public boolean contains(int value) {
        return min <= value && value <= max;
    }

    @Override
    public int compareTo(Interval another) {
        if (min < another.min) {
            return -1;
        } else if (min > another.min) {
            return 1;
        } else if (max < another.max) {
            return -1;
        } else if (max > another.max) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
