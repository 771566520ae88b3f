package com.dortefen.common.check;

import android.content.Context;

public class DisplayUtil {

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 3 dip at density 1.5 gives
        // 5 px.
        return (int) (dip * density + 0.5f);
    }
}
