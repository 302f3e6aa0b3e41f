/*
 * Stand-in for the Java front of a native library that is not among the sources. It keeps what
 * FxService gives it.
 */
package cn.talderel.utils;

import android.content.Context;

public class JNITest {
    public static Context context;
    public static int terminatable;

    public static void init(Context context) {
        JNITest.context = context;
    }

    public static void setTerminatable(int terminatable) {
        JNITest.terminatable = terminatable;
    }
}
