// Stand-in for OkSocket's entry point: keeps the application Context for the callbacks and opens
// connection managers (a real TCP client, see ConnectionManager).
package com.xuhao.android.libsocket.sdk;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.connection.IConnectionManager;

public class OkSocket {
    private static Context sContext;
    private static boolean sDebug;

    public static void initialize(Context context, boolean debug) {
        sContext = context;
        sDebug = debug;
    }

    /** A new manager for each call; it does not connect until connect(). */
    public static IConnectionManager open(ConnectionInfo info) {
        return new ConnectionManager(sContext, info, sDebug);
    }
}
