package com.velnenix.doorsrevenge.utils;

import java.util.Random;

public class ShuffleArray {
    private static final Random random = new Random();

    /**
     * Shuffles the array in place (Fisher-Yates), every order equally likely.
     */
    public static void shuffleArray(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
        }
    }
}
