/*
 * Process-wide static settings shared by every SDK class.
 */
package com.galvovex.mamclient.sdk;

public class MAMConstants {
    public static String  BASE_URL;
    public static String  UDID;
    public static boolean  allowUpLoad;
}
