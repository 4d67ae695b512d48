/*
 * Converts dip to pixels using the Application's display density, so AppConfig2.setApplication
 * must have run first.
 */
package com.b.a.a.util;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class DensityUtil2 {
    public static int dipToPx(int dip) {
        final float scale = AppConfig2.getApplication().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: density 1.5 and 3 dip give 4.5 + 0.5 = 5.
        return (int) (scale * dip + 0.5);
    }
}
