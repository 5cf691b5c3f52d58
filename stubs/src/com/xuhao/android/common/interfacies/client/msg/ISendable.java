// Stand-in for OkSocket's ISendable: anything the connection can write; parse() gives the bytes.
package com.xuhao.android.common.interfacies.client.msg;

public interface ISendable {
    byte[] parse();
}
