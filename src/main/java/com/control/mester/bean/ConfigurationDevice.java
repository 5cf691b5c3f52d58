/*
 * Holds a device record from a WiFi scan in a nested static bean, DeviceInfo. It has private
 * fields with plain getters and setters. The accessor names keep the lower-case field spellings,
 * such as getaliveFlag and setmacAdrress. Callers must use these exact names.
 */
package com.control.mester.bean;

import android.graphics.drawable.Drawable;

public class ConfigurationDevice {

    /**
     * One access point slot of a WiFi scan; securityType is a WiFiType.SECURITY_TYPE ordinal.
     */
    public static class DeviceInfo {
        private int aliveFlag;
        private String name;
        private String IP;
        private String macAdrress;
        private int securityType;
        private boolean connectedflag;
        /**
         * The setter stores the given Drawable reference itself, so changes to that Drawable show
         * up here.
         */
        private Drawable img;

        public int getaliveFlag() {
            return aliveFlag;
        }

        public void setaliveFlag(int aliveFlag) {
            this.aliveFlag = aliveFlag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getmacAdrress() {
            return macAdrress;
        }

        public void setmacAdrress(String macAdrress) {
            this.macAdrress = macAdrress;
        }

        public int getsecurityType() {
            return securityType;
        }

        public void setsecurityType(int securityType) {
            this.securityType = securityType;
        }

        /**
         * connectedflag can be set, but DeviceInfo has no getter that returns it.
         */
        public void setconnectedflag(boolean connectedflag) {
            this.connectedflag = connectedflag;
        }

        public Drawable getimg() {
            return img;
        }

        public void setimg(Drawable img) {
            this.img = img;
        }
    }
}
