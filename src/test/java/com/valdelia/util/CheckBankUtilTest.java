package com.valdelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Binding a bank card: the bank named from the number, and the numbers refused. */
public class CheckBankUtilTest {

    @Test
    public void validNumberNamesItsBankFromTheFirstSixDigits() {
        assertEquals("工商银行", CheckBankUtil.getCardName("6222021234567894"));
        assertEquals("建设银行", CheckBankUtil.getCardName("6217001234567890122"));
    }

    @Test
    public void wrongCheckDigitOrLengthIsRefused() {
        assertNull(CheckBankUtil.getCardName("6222021234567895"));
        // passes the check digit, but has 17 digits
        assertFalse(CheckBankUtil.checkCard("62220212345678903"));
    }
}
