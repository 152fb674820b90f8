package com.talnemex.utils;

import java.util.Random;

/**
 * Random numbers from one shared generator.
 */
public final class StdRandom {
    private static final Random RANDOM = new Random();

    private StdRandom() {
    }

    /**
     * Returns an int in [0, n); n must be positive.
     */
    public static int uniform(int n) {
        // nextInt throws IllegalArgumentException when n is zero or negative.
        return RANDOM.nextInt(n);
    }
}
