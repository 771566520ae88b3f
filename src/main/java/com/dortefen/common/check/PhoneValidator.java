package com.dortefen.common.check;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneValidator {
    // A mainland China mobile number: 11 digits starting with 1.
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    public static boolean isValidPhone(String phone) {
        // matches() must cover the whole string, so extra characters fail; null is rejected before
        // matching.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
