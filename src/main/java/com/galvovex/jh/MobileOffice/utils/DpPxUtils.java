/*
 * Converts between dp and pixels using the display density, rounding to the nearest value, e.g. 3
 * dp at density 1.5 gives 5 px.
 */
package com.galvovex.jh.MobileOffice.utils;

import android.content.Context;

public class DpPxUtils {

   public static int dp2Px(Context context, int dp) { 
            final float scale = context.getResources().getDisplayMetrics().density; 
            return (int) (dp * scale + 0.5f); 
   } 

   public static int px2Dp(Context context, int px) { 
            final float scale = context.getResources().getDisplayMetrics().density; 
            return (int) (px / scale + 0.5f); 
    } 

    }
