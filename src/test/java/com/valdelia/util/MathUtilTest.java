/*
 * Checks MathUtil's decimal-exact money arithmetic and its zero test.
 */
package com.valdelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The money arithmetic that cart and order totals rest on. */
public class MathUtilTest {

    @Test
    public void decimalSumsStayExact() {
        // A delta of 0 requires exact results; plain double addition gives 0.30000000000000004
        // here.
        assertEquals(0.3, MathUtil.add(0.1, 0.2), 0);
        assertEquals(0.1, MathUtil.sub(0.3, 0.2), 0);
        assertEquals(3.3, MathUtil.mul(1.1, 3), 0);
    }

    @Test
    public void zeroAndBelowCountAsNothingToPay() {
        assertTrue(MathUtil.compareZero(0));
        // Negative amounts count as zero too.
        assertTrue(MathUtil.compareZero(-0.01));
        assertFalse(MathUtil.compareZero(0.01));
    }
}
