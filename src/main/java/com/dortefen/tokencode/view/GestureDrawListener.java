package com.dortefen.tokencode.view;

/**
 * Receives the result of each finished drawing on a {@link GestureLockView}.
 */
public interface GestureDrawListener {

    /**
     * @param success whether the drawing matched the key (or became the new key)
     * @param key     the drawn key, the touched point indexes '0'..'8' in order
     */
    void onDrawResult(boolean success, String key);
}
