/*
 * At construction, builds a JSON object with command 54 and a handshake text and stores its string
 * form in the inherited content field. If JSON building throws, content is not set here.
 */
package com.control.mester.data;

import org.json.JSONException;
import org.json.JSONObject;

public class HandShake extends DefaultSendBean {

    public HandShake() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd",54);
            json.put("handshake","Hello I'm a OkSocket demo");
            content  = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
