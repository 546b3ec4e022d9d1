package com.alsanix.skymonkey.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsanix.skymonkey.doctor.utils.BankCardCheckUtil;

import org.junit.Test;

/** The card-number check that the bank-card binding screen rests on. */
public class BankCardCheckUtilTest {

    @Test
    public void acceptsOnlyCardsWhoseLastDigitIsTheCheckDigit() {
        assertEquals('8', BankCardCheckUtil.calculateCheckDigit("621483010000000"));
        assertTrue(BankCardCheckUtil.isValid("6214830100000008"));
        assertFalse(BankCardCheckUtil.isValid("6214830100000003"));
        assertFalse("too short", BankCardCheckUtil.isValid("62148301003"));
        assertEquals('N', BankCardCheckUtil.calculateCheckDigit("6214a"));
    }
}
