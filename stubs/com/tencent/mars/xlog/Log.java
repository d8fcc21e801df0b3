// Stand-in for the xlog logging library (com.tencent.mars.xlog.Log), which no registry serves:
// only v(tag, msg), which SoundList calls, passed on to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
