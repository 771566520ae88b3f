package com.dortefen.tokencode.utils.Base64;

import android.util.Base64;

/**
 * Standard Base64 without line breaks.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks DEFAULT adds every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
