package com.dortefen.tokencode.GoogleAuth.totp;

/**
 * Produces the current one-time code of an account.
 */
public interface OtpSource {

    /**
     * account is the stored account name; failures come as OtpSourceException.
     */
    String getCurrentCode(String account) throws OtpSourceException;
}
