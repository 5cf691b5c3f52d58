/*
 * Heartbeat message for the OkSocket client. Its body is the JSON {"cmd":14}, built once at
 * construction, and it is sent with a length prefix.
 */
package com.control.mester.data;

import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class PulseBean implements IPulseSendable {
    /**
     * Stays empty if JSON building fails, and parse then returns just a four-byte zero length.
     */
    private String str = "";
    public PulseBean() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd",14);
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] parse() {
        byte[] body = str.getBytes(Charset.defaultCharset());
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
