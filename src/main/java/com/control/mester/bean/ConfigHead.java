/*
 * Keeps four running counters in SharedPreferences as one Gson-encoded JSON string. setConfigHead
 * adds the stored totals to the counters passed in, then saves the sum. getConfigHead reads the
 * totals back, or returns all zeros if nothing has been saved.
 */
package com.control.mester.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ConfigHead {
    
    public int aCnt;
    public int aSize;
    public int wCnt;
    public int wSize;

    private static final String ConfigHead_NAME = "ConfigHead";
    private static final String ConfigHead_KEY = "ConfigHead_KEY";
    /**
     * Cached from the first Context passed to either method and reused on every later call.
     */
    private static SharedPreferences sp = null;

    public ConfigHead(int aCnt, int aSize, int wCnt, int wSize) {
        this.aCnt = aCnt;
        this.aSize = aSize;
        this.wCnt = wCnt;
        this.wSize = wSize;
    }

    public ConfigHead() {
        
    }

    public static void setConfigHead(Context context,ConfigHead configHead){
        if(sp == null){
            sp = context.getSharedPreferences(ConfigHead_NAME,Context.MODE_PRIVATE);
        }
        // The argument itself is changed. If the stored aCnt is 3 and the caller passes 2, then 5
        // is saved and the caller's object also holds 5.
        ConfigHead stored = getConfigHead(context);
        configHead.aCnt += stored.aCnt;
        configHead.aSize += stored.aSize;
        configHead.wCnt += stored.wCnt;
        configHead.wSize += stored.wSize;

        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        editor.putString(ConfigHead_KEY,gson.toJson(configHead));
        // commit writes synchronously, so the new totals are on disk before this method returns.
        editor.commit();
    }

    public static ConfigHead getConfigHead(Context context){
        if(sp == null){
            sp = context.getSharedPreferences(ConfigHead_NAME,Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        String info = sp.getString(ConfigHead_KEY,null);
        // An all-zero ConfigHead, returned only when nothing has been stored under the key.
        ConfigHead configHead = new ConfigHead();
        if(info != null){
            return  gson.fromJson(info,ConfigHead.class);
        } else {
         return configHead;
        }
    }
}
