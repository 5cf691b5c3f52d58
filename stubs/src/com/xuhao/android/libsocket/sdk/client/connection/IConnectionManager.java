// Stand-in for OkSocket's IConnectionManager: one TCP connection to a ConnectionInfo.
package com.xuhao.android.libsocket.sdk.client.connection;

import com.xuhao.android.common.interfacies.client.msg.ISendable;
import com.xuhao.android.libsocket.sdk.client.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter;

public interface IConnectionManager {
    /** Sets the options and returns this manager. */
    IConnectionManager option(OkSocketOptions options);

    /** Adds a listener; one already registered is not added twice. */
    void registerReceiver(SocketActionAdapter adapter);

    /** Connects in the background; the result comes as onSocketConnectionSuccess or onSocketConnectionFailed. */
    void connect();

    /** Closes the connection; onSocketDisconnection is reported once. */
    void disconnect();

    /** true only while connected. */
    boolean isConnect();

    /** Writes sendable.parse() in the background, then reports onSocketWriteResponse. Ignored while not connected. */
    void send(ISendable sendable);
}
