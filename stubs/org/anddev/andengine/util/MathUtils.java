// Stand-in for the AndEngine GLES1 engine (not available from any registry): renders nothing; random integers and powers of two.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    private MathUtils() {
    }

    /** A random integer from pMin to pMax, both included. */
    public static int random(final int pMin, final int pMax) {
        return pMin + RANDOM.nextInt(pMax - pMin + 1);
    }

    /** The smallest power of two not below pNumber (1 for 0 or less). */
    public static int nextPowerOfTwo(final int pNumber) {
        int power = 1;
        while (power < pNumber) {
            power <<= 1;
        }
        return power;
    }
}
