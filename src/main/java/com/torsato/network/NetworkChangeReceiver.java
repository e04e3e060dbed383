/*
 * Turns connectivity broadcasts into a numeric code stored in NetworkType. onReceive asks
 * ConnectivityManager for the active network: none gives -1 and Wi-Fi gives 1. Any other network
 * first sets 0; then, when ConnectionPolicy allows reading phone state, the SIM's carrier index
 * from getCarrierIndex is combined with the mobile subtype to pick a code per carrier and
 * generation. The receiver keeps no state of its own; the last code written is read later through
 * NetworkType.
 */
package com.torsato.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torsato.track.ConnectionPolicy;
import com.torsato.error.ErrorUtils;

/**
1.网络链接状态的广播类
2.每次网络链接改变之后都重置NetworkType：
a.无网络链接：-1
b.wifi网络下：1
c.非wifi网络下：
 移动运营商：4(2G)/3(3G)/2(4G)/11(5G)
 电信运营商：7(2G)/6(3G)/5(4G)/12(5G)
 联通运营商：10(2G)/9(3G)/8(4G)/13(5G)
 其他网络类型：0
*/
public class NetworkChangeReceiver extends BroadcastReceiver{

    /**
     * Matches the SIM operator string exactly against three fixed lists and returns 1, 2 or 3 for
     * the list it is in, else -1. Null or empty input gives -1 because equals is called on the
     * literals.
     */
    private int getCarrierIndex(String operator){
        int index = -1; //默认-1，未知运营商
        if("46000".equals(operator)||"46002".equals(operator)||"46004".equals(operator)||"46007".equals(operator) ||"46008".equals(operator) ||"45412".equals(operator)){
            index = 1;	//中国移动
        }else if("46003".equals(operator) ||"46005".equals(operator) ||"46011".equals(operator) ||"45502".equals(operator)||"45507".equals(operator)){
            index = 2; // 中国电信
        }else if("46001".equals(operator) ||"46006".equals(operator)||"46009".equals(operator)){
            index = 3;	//中国联通
        }
        return index;
    }
    /**
     * Only a connectivity action updates NetworkType. Other intents are ignored, and any exception
     * is logged; one thrown while the SIM is read leaves the 0 set for mobile data.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 网络状态发生改变则获取状态
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectionManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, which leads to the
                // -1 branch below.
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
                if (null != networkInfo){
                    // Every type other than TYPE_WIFI takes the mobile branch, including
                    // non-cellular ones, whose subtype then decides the code.
                    if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                        // wifi
                        NetworkType.setNetworkType(1);
                    }else{
                        // 0 stays when phone-state access is missing (the method returns before
                        // reading the SIM) or the carrier is unlisted (index -1).
                        NetworkType.setNetworkType(0);
                        if(!ConnectionPolicy.getInstance().canReadPhoneState(context)) {
                            Log.d("frameLib","gIAP...or return");
                            return;
                        }
                        TelephonyManager telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        //通过sim卡获取mcc+mnc
                        String operator = telephonyManager.getSimOperator();
                        int carrierIndex = getCarrierIndex(operator);
                        // The subtype picks the generation group, and carrierIndex picks the code
                        // inside it. For example, carrierIndex 2 on LTE gives 5, and carrierIndex
                        // 3 on a 2G subtype gives 10.
                        switch (networkInfo.getSubtype()) {
                            //2g
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                // 2G codes are 4, 7 and 10 for indexes 1 to 3; with index -1 no
                                // branch matches and the 0 stays.
                                if(carrierIndex == 1){
                                    NetworkType.setNetworkType(4);
                                }else if(carrierIndex == 2){
                                    NetworkType.setNetworkType(7);
                                }else if(carrierIndex == 3 ){
                                    NetworkType.setNetworkType(10);
                                }
                                break;

                            //3g
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                // 3G codes are 3, 6 and 9 for indexes 1 to 3.
                                if(carrierIndex == 1){
                                    NetworkType.setNetworkType(3);
                                }else if(carrierIndex == 2){
                                    NetworkType.setNetworkType(6);
                                }else if(carrierIndex == 3 ){
                                    NetworkType.setNetworkType(9);
                                }
                                break;

                            case TelephonyManager.NETWORK_TYPE_LTE:
                                // LTE maps to the 4G codes 2, 5 and 8.
                                if(carrierIndex == 1){
                                    NetworkType.setNetworkType(2);
                                }else if(carrierIndex == 2){
                                    NetworkType.setNetworkType(5);
                                }else if(carrierIndex == 3 ){
                                    NetworkType.setNetworkType(8);
                                }
                                break;

                            // The NR subtype maps to 11, 12 and 13, outside the 2-to-10 range used
                            // for the older generations.
                            case TelephonyManager.NETWORK_TYPE_NR://5g
                                if(carrierIndex == 1){
                                    NetworkType.setNetworkType(11);
                                }else if(carrierIndex == 2){
                                    NetworkType.setNetworkType(12);
                                }else if(carrierIndex == 3 ){
                                    NetworkType.setNetworkType(13);
                                }
                                break;

                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            // Unknown or unlisted subtypes write 0 again regardless of carrier,
                            // matching the class table's "other" type.
                            default:
                                NetworkType.setNetworkType(0);
                            break;
                        }

                    }
                }else{
                    // Reached only when networkInfo is null; the SIM and subtype are not read.
                    NetworkType.setNetworkType(-1);
                }
            }
        }catch (Exception e){
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
