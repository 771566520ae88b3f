/*
 * Checks one valid eleven-digit number against the three ways the mobile pattern fails: ten
 * digits, a leading digit other than 1, and a non-digit.
 */
package com.dortefen.common.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhoneValidatorTest {

    @Test
    public void onlyElevenDigitsStartingWithOneAreAMobileNumber() {
        assertTrue(PhoneValidator.isValidPhone("13800138000"));
        assertFalse(PhoneValidator.isValidPhone("1380013800"));
        assertFalse(PhoneValidator.isValidPhone("23800138000"));
        assertFalse(PhoneValidator.isValidPhone("1380013800a"));
    }
}
