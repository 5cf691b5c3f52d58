// Stand-in for OkSocket's IPulseSendable: a heartbeat frame, written like any other ISendable.
package com.xuhao.android.libsocket.sdk.client.bean;

import com.xuhao.android.common.interfacies.client.msg.ISendable;

public interface IPulseSendable extends ISendable {
}
