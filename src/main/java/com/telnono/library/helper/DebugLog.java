package com.telnono.library.helper;

import android.util.Log;

/**
 * Debug logger. Each call logs where it was made from: the calling class, method and line. The
 * three names are one logger.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log() {
        write();
    }

    public static void init() {
        write();
    }

    public static void trace() {
        write();
    }

    private static void write() {
        // 0 is write, 1 the public method and 2 its caller.
        final StackTraceElement caller = new Throwable().getStackTrace()[2];
        final String className = caller.getClassName();
        Log.d(className.substring(className.lastIndexOf('.') + 1),
                caller.getMethodName() + "():" + caller.getLineNumber());
    }
}
