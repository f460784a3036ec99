/*
 * Logs the caller's position at debug level by reading the current stack. It takes no message, so
 * each call only marks that a place in the code was reached.
 */
package com.telnono.library.helper;

import android.util.Log;

/**
 * Debug logger. Each call logs where it was made from: the calling class, method and line.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log() {
        // 0 is log itself and 1 its caller.
        final StackTraceElement caller = new Throwable().getStackTrace()[1];
        final String className = caller.getClassName();
        // The tag is the simple class name, so com.telnono.library.content.ItemSaveTask gives
        // ItemSaveTask. The message is the method name, "():" and the line.
        Log.d(className.substring(className.lastIndexOf('.') + 1),
                caller.getMethodName() + "():" + caller.getLineNumber());
    }
}
