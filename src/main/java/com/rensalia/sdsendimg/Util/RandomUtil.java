package com.rensalia.sdsendimg.Util;

import java.util.Random;

public class RandomUtil {

    // Both ends included: getRandomNum(1, 3) gives 1, 2 or 3.
    public static int getRandomNum(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }
}
