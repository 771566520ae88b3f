package com.dortefen.common.check.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form parameters of one request.
 */
public class RequestParams {

    /**
     * Returns a new, empty and mutable map, so each request fills its own parameters.
     */
    public static Map<String, String> createParams() {
        // A later put with the same key replaces the earlier value.
        return new HashMap<>();
    }
}
