package com.dortefen.tokencode;

/**
 * Empty holder for constants. It is final, so it cannot be subclassed.
 */
public final class AppConstants {

}
