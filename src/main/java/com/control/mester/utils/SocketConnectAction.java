/*
 * Holds one static listener and forwards socket connection state changes to it;
 * setSocketConnectStateListen must run before SocketConnectStateAction, and a later call replaces
 * the earlier listener.
 */
package com.control.mester.utils;

public class SocketConnectAction {
    private static SocketConnectStateListen mSocketConnectStateListen;

    public static void SocketConnectStateAction(boolean state){
        mSocketConnectStateListen.onSocketConnectState(state);
    }


    public static void setSocketConnectStateListen(SocketConnectStateListen socketConnectStateListen){
        mSocketConnectStateListen = socketConnectStateListen;
    }

    public interface SocketConnectStateListen{
        void onSocketConnectState(boolean state);
    }
}
