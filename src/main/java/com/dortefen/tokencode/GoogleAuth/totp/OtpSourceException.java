package com.dortefen.tokencode.GoogleAuth.totp;

/**
 * Thrown when a code cannot be produced for an account.
 */
public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        // Keeps the underlying failure as the cause.
        super(message, cause);
    }
}
