/*
 * Holds one generated code together with the account name it was generated for.
 */
package com.dortefen.tokencode.GoogleAuth.activity;

class OtpResult {
    String account;
    String code;

    private boolean loaded = false;
}
