package com.control.mester.data;

import com.control.mester.utils.OkSocketMrg;
import com.xuhao.android.common.interfacies.client.msg.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Command frame to the gateway: the ASCII head "SYNIOT", a 4-byte little-endian body length, then
 * the UTF-8 body.
 */
public class MsgDataWithHead implements ISendable {
    private String str = "";

    public MsgDataWithHead(String str) {
        this.str = str;
    }

    @Override
    public byte[] parse() {
        byte[] head = OkSocketMrg.WIFI_HEAD.getBytes(Charset.forName("US-ASCII"));
        byte[] body = str.getBytes(Charset.forName("utf-8"));
        ByteBuffer bb = ByteBuffer.allocate(head.length + 4 + body.length);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(head);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
