package com.braleno.sdk.util;

import java.util.Arrays;

public class ArrayUtils {

    /**
     * False for a null array.
     */
    public static <T> boolean contains(T[] array, T value) {
        return array != null && Arrays.asList(array).contains(value);
    }
}
