// Stand-in for OkSocket's OkSocketOptions: the connection options the app sets through the Builder.
package com.xuhao.android.libsocket.sdk.client;

import com.xuhao.android.libsocket.sdk.client.connection.NoneReconnect;

import java.nio.ByteOrder;

public class OkSocketOptions {
    /**
     * Null by default, and this stub's ConnectionManager never reads it, so no policy ever
     * reconnects. OkSocket's own default options carry a reconnection manager that connects again
     * after a connection is lost unexpectedly.
     */
    private NoneReconnect mReconnectionManager;
    private int mWritePackageBytes = 100;
    private boolean mCallbackInThread = true;
    private ByteOrder mWriteByteOrder = ByteOrder.BIG_ENDIAN;
    private ByteOrder mReadByteOrder = ByteOrder.BIG_ENDIAN;

    private OkSocketOptions() {
    }

    public NoneReconnect getReconnectionManager() {
        return mReconnectionManager;
    }

    /** Bytes written per chunk. */
    public int getWritePackageBytes() {
        return mWritePackageBytes;
    }

    /** true: callbacks run on the I/O threads; false: they are posted to the main thread. */
    public boolean isCallbackInThread() {
        return mCallbackInThread;
    }

    public ByteOrder getWriteByteOrder() {
        return mWriteByteOrder;
    }

    /** Byte order of the 4-byte length in front of each frame read. */
    public ByteOrder getReadByteOrder() {
        return mReadByteOrder;
    }

    public static class Builder {
        private final OkSocketOptions mOptions = new OkSocketOptions();

        public Builder setReconnectionManager(NoneReconnect reconnectionManager) {
            mOptions.mReconnectionManager = reconnectionManager;
            return this;
        }

        public Builder setWritePackageBytes(int writePackageBytes) {
            mOptions.mWritePackageBytes = writePackageBytes;
            return this;
        }

        public Builder setCallbackInThread(boolean callbackInThread) {
            mOptions.mCallbackInThread = callbackInThread;
            return this;
        }

        public Builder setWriteByteOrder(ByteOrder writeByteOrder) {
            mOptions.mWriteByteOrder = writeByteOrder;
            return this;
        }

        public Builder setReadByteOrder(ByteOrder readByteOrder) {
            mOptions.mReadByteOrder = readByteOrder;
            return this;
        }

        public OkSocketOptions build() {
            OkSocketOptions options = new OkSocketOptions();
            options.mReconnectionManager = mOptions.mReconnectionManager;
            options.mWritePackageBytes = mOptions.mWritePackageBytes;
            options.mCallbackInThread = mOptions.mCallbackInThread;
            options.mWriteByteOrder = mOptions.mWriteByteOrder;
            options.mReadByteOrder = mOptions.mReadByteOrder;
            return options;
        }
    }
}
