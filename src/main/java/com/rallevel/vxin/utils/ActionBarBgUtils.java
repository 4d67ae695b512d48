/*
 * Loads the action bar background drawable from the app's resources using the caller's context.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.clock.dudu.zsyw.R;

public class ActionBarBgUtils {

    public static Drawable GetActionBarBg(Context context) {
        return context.getResources().getDrawable(R.drawable.actionbar_bg);
    }
    
}
