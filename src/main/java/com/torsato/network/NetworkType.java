/*
 * Keeps the last network code as one static int shared by the whole process and turns it into a
 * readable label. NetworkChangeReceiver writes the code, and getNetworkName maps Wi-Fi and each
 * carrier-generation code to a name.
 */
package com.torsato.network;

public class NetworkType {
    /**
     * Starts at 0, so getNetworkName reports "unknown" until a broadcast sets a value.
     */
    private static int networkType = 0; // 网络运营商链接状态码

    public static int getNetworkType(){
        return networkType;
    }
    public static void setNetworkType(int type) {
        networkType = type;
    }

    /**
     * Codes 0, -1 and any unmatched value fall to default and return "unknown"; for example, 8
     * returns the 4G name for carrier index 3.
     */
    public static String getNetworkName(){
        String networkName = "unknown";
        switch (networkType){
            case 1:
                networkName = "wifi";
                break;

            case 11:
                networkName = "CMCC-5G";
                break;

            case 12:
                networkName = "CTCC-5G";
                break;

            case 13:
                networkName = "CUCC-5G";
                break;

            case 2:
                networkName = "CMCC-4G";
                break;

            case 5:
                networkName = "CTCC-4G";
                break;

            case 8:
                networkName = "CUCC-4G";
                break;

            case 3:
                networkName = "CMCC-3G";
                break;

            case 6:
                networkName = "CTCC-3G";
                break;

            case 9:
                networkName = "CUCC-3G";
                break;

            case 4:
                networkName = "CMCC-2G";
                break;

            case 7:
                networkName = "CTCC-2G";
                break;

            case 10:
                networkName = "CUCC-2G";
                break;

            default:
                break;
        }
        return networkName;
    }
}
