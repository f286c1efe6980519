/*
 * Reports whether the app lacks runtime permissions by comparing ContextCompat.checkSelfPermission
 * against PERMISSION_GRANTED. The array overloads return true at the first permission that is not
 * granted, and false for an empty array. The Activity and Context overloads behave identically.
 */
package com.galvovex.jh.MobileOffice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static boolean lackPermission(final Activity context, final String permissions[]){
        boolean lack = false;
        // Stops at the first missing permission, so later entries are not checked.
        for(int i=0;i<permissions.length;i++){
            lack = lackPermission(context, permissions[i]);
            if(lack){
                break;
            }
        }
        return lack;
    }

    public static boolean lackPermission(final Context context, final String permissions[]){
        boolean lack = false;
        for(int i=0;i<permissions.length;i++){
            lack = lackPermission(context, permissions[i]);
            if(lack){
                break;
            }
        }
        return lack;
    }

    public static boolean lackPermission(final Context context, final String permission){
        // Any result other than PERMISSION_GRANTED counts as lacking.
        if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean lackPermission(final Activity context, final String permission){
        if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
