/*
 * Helpers shared with HttpDnsResolver: one classifies the active connection for reporting, the
 * other drops a cache entry when its ttl timer fires. fetchHttpDns calls getNetworkType on every
 * query, and it also stores the Wi-Fi SSID on the record passed in. evictExpiredCache runs on the
 * resolver's handler thread when message 4 arrives.
 */
package com.tencent.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * Returns "" when there is no active network or the mobile subtype is unknown. It returns
     * "wifi" for Wi-Fi, and "2G", "3G" or "4G" from the subtype lists below. Any other connection
     * type or unlisted subtype gives "unknown". Example: a mobile connection with subtype LTE
     * yields "4G".
     */
    public static String getNetworkType(Context ctx, DnsRecord dnsStat) {
        String str = "unknown";
        ConnectivityManager connManager = (ConnectivityManager) ctx
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo == null) return "";

        // wifi
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) ctx
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            if (dnsStat!=null){
                dnsStat.setSsid(ssid);
            }
            return "wifi";
        }
        // 2G/3G/4G
        else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = netInfo.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    break;
            }
        }
        return str;
    }

    /**
     * Removes whatever entry is stored under the domain, so a timer armed for an older record also
     * drops a newer record stored under the same name. It does nothing before the cache exists.
     */
    public static void evictExpiredCache(String domain) {
        HttpDnsLog.debug("TTL time out refresh cache");

        if (HttpDnsResolver.dnsCache != null) {
            if (HttpDnsResolver.dnsCache.get(domain) != null) {
                HttpDnsResolver.dnsCache.remove(domain);
            }
        }
    }
}
