package com.lz.localgamezylfg.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random sRandom = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        return min + sRandom.nextInt(max - min + 1);
    }
}
