// Stand-in for OkSocket's NoneReconnect: the reconnection policy "never reconnect by itself".
// The stand-in connection never reconnects on its own, so this only marks the choice.
package com.xuhao.android.libsocket.sdk.client.connection;

public class NoneReconnect {
}
