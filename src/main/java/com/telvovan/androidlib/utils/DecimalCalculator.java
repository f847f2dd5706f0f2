package com.telvovan.androidlib.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on double amounts. The static methods start a calculation from two
 * doubles; the "InPlace" methods carry it on, changing and returning the same instance.
 */
public class DecimalCalculator {

    private BigDecimal mValue;

    private DecimalCalculator(BigDecimal value) {
        mValue = value;
    }

    private static BigDecimal of(double value) {
        // Non-finite input such as NaN or Infinity has no decimal text BigDecimal accepts and
        // throws NumberFormatException.
        return new BigDecimal(Double.toString(value));
    }

    public static DecimalCalculator add(double a, double b) {
        return new DecimalCalculator(of(a).add(of(b)));
    }

    public static DecimalCalculator subtract(double a, double b) {
        return new DecimalCalculator(of(a).subtract(of(b)));
    }

    public static DecimalCalculator multiply(double a, double b) {
        // Unscaled: the result keeps the sum of both scales, e.g. 1.5 × 2.25 = 3.375.
        return new DecimalCalculator(of(a).multiply(of(b)));
    }

    /**
     * The smaller of a and b.
     */
    public static DecimalCalculator min(double a, double b) {
        return new DecimalCalculator(of(a).min(of(b)));
    }

    /**
     * a × b kept to scale decimals, rounded with roundingMode (a BigDecimal.ROUND_* value).
     */
    public static DecimalCalculator multiplyScaled(double a, double b, int scale, int roundingMode) {
        return new DecimalCalculator(of(a).multiply(of(b)).setScale(scale, roundingMode));
    }

    /**
     * a ÷ b kept to scale decimals, rounded with roundingMode (a BigDecimal.ROUND_* value).
     */
    public static DecimalCalculator divideScaled(double a, double b, int scale, int roundingMode) {
        // e.g. divideScaled(10, 3, 2, BigDecimal.ROUND_HALF_UP) gives 3.33; a b of 0 throws
        // ArithmeticException.
        return new DecimalCalculator(of(a).divide(of(b), scale, roundingMode));
    }

    public DecimalCalculator subtractInPlace(double value) {
        mValue = mValue.subtract(of(value));
        return this;
    }

    public DecimalCalculator multiplyInPlaceScaled(double value, int scale, int roundingMode) {
        mValue = mValue.multiply(of(value)).setScale(scale, roundingMode);
        return this;
    }

    public DecimalCalculator divideInPlaceScaled(double value, int scale, int roundingMode) {
        mValue = mValue.divide(of(value), scale, roundingMode);
        return this;
    }

    public double toDouble() {
        return mValue.doubleValue();
    }

    public double doubleValue() {
        return toDouble();
    }

    /**
     * Compares with a double amount: negative, zero or positive as this is less, equal or greater.
     */
    public int compareTo(double value) {
        // Compares values, not scales, so 2.00 against 2.0 gives 0.
        return mValue.compareTo(of(value));
    }
}
