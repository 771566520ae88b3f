package com.dortefen.tokencode;

/**
 * Holder of constants. It is final, so it cannot be subclassed.
 */
public final class AppConstants {

    /**
     * Base address of the verification server, ending in "/": the system property
     * tokencode.server names another server in place of the default.
     */
    public static String serverUrl() {
        return System.getProperty("tokencode.server", "https://api.example/clientcall/");
    }
}
