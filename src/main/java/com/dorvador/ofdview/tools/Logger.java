/*
 * Forwards info, error and debug messages to android.util.Log only while the Dom.isLogger flag is
 * set; otherwise each call does nothing.
 */
package com.dorvador.ofdview.tools;

import android.util.Log;

import com.dorvador.ofdview.document.cmd.Dom;

public class Logger {
    static public void i(String tag, String msg) {
        if (Dom.isLogger) Log.i(tag, msg);
    }

    static public void e(String tag, String msg) {
        if (Dom.isLogger) Log.e(tag, msg);
    }

    static public void d(String tag, String msg) {
        if (Dom.isLogger) Log.d(tag, msg);
    }

    static public void e(String tag, String msg, Throwable throwable) {
        if (Dom.isLogger) Log.e(tag, msg, throwable);
    }
}
