/*
 * Carries a socket's connected or disconnected state as a small nested event object.
 */
package com.control.mester.utils;

public class Event {

    public static class SocketConnectStateEvent {
        public boolean isConnect;

        public SocketConnectStateEvent(boolean isConnect) {
            this.isConnect = isConnect;
        }
    }
}
