/*
 * Adds and subtracts doubles through BigDecimal.valueOf, which takes each double's shortest
 * decimal text, before converting the result back to double.
 */
package com.pelralia.educationproject.utils;

import java.math.BigDecimal;

/**
 * 金额计算 without binary rounding errors (0.1 + 0.2 gives 0.3).
 */
public class NumberUtils {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
