package com.dorvador.ofdview.tools;

/**
 * 数学工具
 */
public class MathUtils {

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }

    /**
     * value kept within min..max.
     */
    public static float limit(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }
}
