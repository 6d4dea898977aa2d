/*
 * Holds the state of one host-name lookup, shared by the HTTP DNS thread, the local DNS thread and
 * the resolver's handler thread. Each side writes its address, start time and cost into it, and
 * the HTTP side also writes the server's ttl and client IP. The handler later puts the chosen
 * answer in dns, and the reporter copies every field into a flat string map.
 */
package com.tencent.httpdns;

public class DnsRecord {

    //配置参数
    public String id;
    public String key;
    public String userId;
    public String dns;
    public String netType;
    public String appId = null;
    public String openId = null;
    public String clientIp;
    /**
     * Kept as the server's raw text and may be null; onHttpDnsResult parses it to seconds.
     */
    public String ttl;
    /**
     * Stays "-1" unless NetworkUtils.getNetworkType sees a Wi-Fi connection and overwrites it with
     * the SSID.
     */
    public String ssid = "-1";

    public String hdnsIp;
    public String ldnsIp;
    public String domain;
    public String sdkVersion;

    public long ldnsTime;
    public long ldnsStart;

    public long hdnsTime;
    public long hdnsStart;

    public String getDomain() {
        return domain;
    }

    public void setHdnsTime(long hdnsTime) {
        this.hdnsTime = hdnsTime;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNetType() {
        return netType;
    }

    public void setLdnsTime(long ldnsTime) {
        this.ldnsTime = ldnsTime;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }


    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public long getHdnsTime() {
        return hdnsTime;
    }

    public long getLdnsTime() {
        return ldnsTime;
    }
}
