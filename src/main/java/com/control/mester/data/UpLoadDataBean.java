package com.control.mester.data;

import com.xuhao.android.common.interfacies.client.msg.ISendable;

import java.nio.charset.Charset;

/**
 * A piece of the database upload: the text's bytes as they are, with no head, since the length
 * was announced before.
 */
public class UpLoadDataBean implements ISendable {
    private String str = "";

    public UpLoadDataBean(String str) {
        this.str = str;
    }

    @Override
    public byte[] parse() {
        return str.getBytes(Charset.forName("utf-8"));
    }
}
