package com.dortefen.tokencode.utils.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key given as Base64 X.509 text.
 */
public class CryptoUtil {

    /**
     * Encrypts data with RSA and PKCS#1 v1.5 padding; the data must fit in one block.
     */
    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        // DEFAULT decoding accepts the key text with or without line breaks.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key holds at most 245 bytes of data.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The padding is random, so the same data encrypts differently on each call.
        return cipher.doFinal(data);
    }
}
