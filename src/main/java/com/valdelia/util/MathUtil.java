/*
 * Does double arithmetic through BigDecimal built from each value's decimal string, so results
 * follow decimal math before being rounded back to double.
 */
package com.valdelia.util;

import java.math.BigDecimal;

public final class MathUtil {

    public static final double add(double d1,double d2){
        // Example: add(0.1, 0.2) adds "0.1" and "0.2" to get exactly 0.3, where plain double
        // addition gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
    }

    public static final double sub(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.subtract(b2).doubleValue();
    }

    public static final double mul(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }

    public static final boolean compareZero(double d1) {
        // NaN or infinity makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(0d));
        int compareTo = b1.compareTo(b2);
        // True for zero, negative zero and any negative value.
        return compareTo <= 0 ? true : false;
    }

}
