/*
 * Converts between JSON and objects with Gson, and parses a space-separated key=value report line
 * into a ReceiveBean. The report parser runs a chain of shape checks and returns null at the first
 * failure, using the two private counters to reject extra "=" signs or a repeated bt_addr key.
 */
package com.control.mester.utils;

import com.control.mester.bean.ReceiveBean;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.allezo.basemodel.utils.HexUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {


    /**
     * json转Object
     */
    public static <T> T json2Object(String str, Class<T> classOfT) {
        Gson gson = new Gson();
        Object object = gson.fromJson(str, classOfT);
        // Primitives.wrap maps int.class to Integer.class, so the cast accepts the boxed value
        // Gson returns for primitive targets.
        return Primitives.wrap(classOfT).cast(object);
    }

    public static ReceiveBean json2Object(String str) {
        // Both substrings may appear anywhere in the line, including inside the msg value.
        if (!str.contains("addr")||!str.contains("udb")){
            return null;
        }
        ReceiveBean receiveBean = new ReceiveBean();
        // expects four space-separated key=value fields: bt_addr, type, rssi, msg
        String[] split = str.split(" ");
        if (split.length != 4) {
            return null;
        }
        // The first field must hold exactly one "=", so "bt_addr=a=b" is rejected.
        if (appearNumber(split[0], "=") != 1) {
            return null;
        }
        // Counts the key across the whole line, so a second bt_addr in a later field also rejects
        // it.
        if(strCount(str,"bt_addr=")>=2){
            return null;
        }
        if (split[0].split("=")[1].length()!=14){
            return null;
        }
        receiveBean.bt_addr = HexUtils.parseString16ToLong(split[0].split("=")[1]);
        // A field without "=" or a non-numeric type or rssi rejects the report like the checks
        // above.
        try {
            receiveBean.type = Integer.parseInt(split[1].split("=")[1]);
            receiveBean.rssi = Integer.parseInt(split[2].split("=")[1]);
            receiveBean.msg = split[3].split("=")[1];
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return null;
        }
        return receiveBean;
    }

    private static int strCount(String str, String key) {
        int count = 0;
        int index = 0;
        // Resuming after each match counts non-overlapping hits: "aa" in "aaaa" gives 2, not 3.
        while ((index = str.indexOf(key, index)) != -1) {
            index = index + key.length();
            count++;
        }
        return count;
    }

    /**
     * object转json
     */
    public static String object2json(Object obj) {
        // A null object yields an empty string rather than JSON text.
        if (obj == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(obj);
    }


    private static int appearNumber(String source, String key) {
        int count = 0;
        // The key is compiled as a regex; "=" has no special meaning, so it matches literally.
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(source);
        while (m.find()) {
            count++;
        }
        return count;
    }
}
