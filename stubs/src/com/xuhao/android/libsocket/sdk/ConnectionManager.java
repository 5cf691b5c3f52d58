// Stand-in for OkSocket's connection manager: a plain TCP client. connect() opens a java.net.Socket
// on a background thread; a reader thread splits the input into frames (a 4-byte length in the read
// byte order, then that many body bytes); send() writes on a single writer thread. Callbacks go to
// the registered SocketActionAdapters, posted to the main thread unless callbackInThread is set.
package com.xuhao.android.libsocket.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuhao.android.common.basic.bean.OriginalData;
import com.xuhao.android.common.interfacies.client.msg.ISendable;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.client.connection.IConnectionManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

class ConnectionManager implements IConnectionManager {
    private static final String TAG = "OkSocket";
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    private static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    private static final String ACTION_DISCONNECTION = "action_disconnection";
    private static final String ACTION_READ_RESPONSE = "action_read_response";
    private static final String ACTION_WRITE_RESPONSE = "action_write_response";

    private final Context mContext;
    private final ConnectionInfo mInfo;
    private final boolean mDebug;
    private Handler mMainHandler;
    private final List<SocketActionAdapter> mReceivers = new CopyOnWriteArrayList<>();
    private volatile OkSocketOptions mOptions = new OkSocketOptions.Builder().build();
    /** The latest connection attempt; a new one is made by connect() once this one has closed. */
    private volatile Connection mConnection;

    ConnectionManager(Context context, ConnectionInfo info, boolean debug) {
        mContext = context;
        mInfo = info;
        mDebug = debug;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        if (options != null) {
            mOptions = options;
        }
        return this;
    }

    @Override
    public void registerReceiver(SocketActionAdapter adapter) {
        if (adapter != null && !mReceivers.contains(adapter)) {
            mReceivers.add(adapter);
        }
    }

    @Override
    public synchronized void connect() {
        Connection old = mConnection;
        if (old != null && !old.closed.get()) {
            // Already connecting or connected.
            return;
        }
        final Connection connection = new Connection();
        mConnection = connection;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connection.open();
            }
        }, "OkSocket-connect " + mInfo);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void disconnect() {
        Connection connection = mConnection;
        if (connection != null) {
            connection.close(null);
        }
    }

    @Override
    public boolean isConnect() {
        Connection connection = mConnection;
        return connection != null && connection.isConnected();
    }

    @Override
    public void send(ISendable sendable) {
        Connection connection = mConnection;
        if (sendable == null || connection == null || !connection.isConnected()) {
            if (mDebug) {
                Log.d(TAG, "send ignored, not connected to " + mInfo);
            }
            return;
        }
        connection.send(sendable);
    }

    /** Runs r on the I/O thread when callbackInThread is set, else posts it to the main thread. */
    private void callback(Runnable r) {
        if (mOptions.isCallbackInThread()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private void reportSuccess() {
        callback(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : mReceivers) {
                    receiver.onSocketConnectionSuccess(mContext, mInfo, ACTION_CONNECTION_SUCCESS);
                }
            }
        });
    }

    private void reportFailed(final Exception e) {
        callback(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : mReceivers) {
                    receiver.onSocketConnectionFailed(mContext, mInfo, ACTION_CONNECTION_FAILED, e);
                }
            }
        });
    }

    private void reportDisconnection(final Exception e) {
        callback(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : mReceivers) {
                    receiver.onSocketDisconnection(mContext, mInfo, ACTION_DISCONNECTION, e);
                }
            }
        });
    }

    private void reportRead(final OriginalData data) {
        callback(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : mReceivers) {
                    receiver.onSocketReadResponse(mContext, mInfo, ACTION_READ_RESPONSE, data);
                }
            }
        });
    }

    private void reportWrite(final ISendable sendable) {
        callback(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : mReceivers) {
                    if (sendable instanceof IPulseSendable) {
                        receiver.onPulseSend(mContext, mInfo, (IPulseSendable) sendable);
                    } else {
                        receiver.onSocketWriteResponse(mContext, mInfo, ACTION_WRITE_RESPONSE, sendable);
                    }
                }
            }
        });
    }

    /** One socket from connect to close. */
    private class Connection {
        private final Socket mSocket = new Socket();
        private final AtomicBoolean closed = new AtomicBoolean();
        private boolean mConnected;
        private ExecutorService mWriter;

        synchronized boolean isConnected() {
            return mConnected && !closed.get();
        }

        void open() {
            try {
                mSocket.connect(new InetSocketAddress(mInfo.getIp(), mInfo.getPort()), CONNECT_TIMEOUT_MS);
                mSocket.setTcpNoDelay(true);
            } catch (Exception e) {
                closeSocket();
                // Not reported when disconnect() already cancelled this attempt.
                if (closed.compareAndSet(false, true)) {
                    if (mDebug) {
                        Log.d(TAG, "connect to " + mInfo + " failed: " + e);
                    }
                    reportFailed(e);
                }
                return;
            }
            synchronized (this) {
                if (closed.get()) {
                    closeSocket();
                    return;
                }
                mWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "OkSocket-write " + mInfo);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
                mConnected = true;
            }
            if (mDebug) {
                Log.d(TAG, "connected to " + mInfo);
            }
            // Success is reported before the reader starts, so it comes before any read.
            reportSuccess();
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "OkSocket-read " + mInfo);
            reader.setDaemon(true);
            reader.start();
        }

        private void read() {
            Exception end;
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
                while (true) {
                    byte[] head = new byte[4];
                    in.readFully(head);
                    int length = ByteBuffer.wrap(head).order(mOptions.getReadByteOrder()).getInt();
                    if (length < 0) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    OriginalData data = new OriginalData();
                    data.setHeadBytes(head);
                    data.setBodyBytes(body);
                    reportRead(data);
                }
            } catch (IOException e) {
                // EOFException when the peer closed; SocketException after disconnect().
                end = e;
            }
            close(end);
        }

        void send(final ISendable sendable) {
            ExecutorService writer;
            synchronized (this) {
                writer = mWriter;
            }
            try {
                writer.execute(new Runnable() {
                    @Override
                    public void run() {
                        write(sendable);
                    }
                });
            } catch (RejectedExecutionException e) {
                // Closed meanwhile.
            }
        }

        private void write(ISendable sendable) {
            if (closed.get()) {
                return;
            }
            byte[] bytes = sendable.parse();
            try {
                OutputStream out = mSocket.getOutputStream();
                int chunk = Math.max(1, mOptions.getWritePackageBytes());
                for (int offset = 0; offset < bytes.length; offset += chunk) {
                    out.write(bytes, offset, Math.min(chunk, bytes.length - offset));
                }
                out.flush();
            } catch (IOException e) {
                close(e);
                return;
            }
            reportWrite(sendable);
        }

        /** Closes once; onSocketDisconnection is reported only if the connection was up. */
        void close(Exception e) {
            if (!closed.compareAndSet(false, true)) {
                return;
            }
            boolean wasConnected;
            ExecutorService writer;
            synchronized (this) {
                wasConnected = mConnected;
                mConnected = false;
                writer = mWriter;
            }
            closeSocket();
            if (writer != null) {
                writer.shutdown();
            }
            if (wasConnected) {
                if (mDebug) {
                    Log.d(TAG, "disconnected from " + mInfo + (e == null ? "" : ": " + e));
                }
                // Nothing reconnects after this report, whatever
                // OkSocketOptions.getReconnectionManager() holds. In OkSocket, the reconnection
                // manager may call connect() again after a disconnection caused by an exception.
                reportDisconnection(e);
            }
        }

        private void closeSocket() {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
