/*
 * Resolves a host name by racing an encrypted HTTP DNS query against the platform resolver, and
 * blocks the caller until both answer or a timeout fires. resolveHost checks the static cache,
 * stores a fresh DnsRecord, starts one thread per lookup and waits on lock. Each thread posts its
 * result to a single handler thread, which keeps the done flags, prefers the HTTP answer,
 * schedules eviction at three quarters of its ttl and wakes the caller. init must run first so
 * that the context, key, id and timeout are set and the cache exists.
 */
package com.tencent.httpdns;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsResolver {

    //配置相关变量
    private boolean useAltServer;
    private String appId;
    private String dnsId;
    private String key;
    private String openId;
    /**
     * Used as both the connect and the read timeout of the HTTP query, and as the delay of the
     * timeout message. It is also recorded as the cost of any side that never answered.
     */
    private int timeoutMillis;

    //初始化成功标志
    private boolean initialized = false;

    public NetworkUtils networkUtils;
    /**
     * Static and keyed by domain; created in initComponents, so before init resolveHost returns
     * null without looking anything up. An entry whose hdnsIp is null counts as a miss.
     */
    public static ConcurrentHashMap<String, DnsRecord> dnsCache;
    /**
     * resolveHost resets these under lock before each lookup; after that only the handler thread
     * changes them. A lookup completes in the handler once both done flags are set and timedOut is
     * still false.
     */
    private boolean httpDone = false;
    private boolean localDone = false;
    private boolean timedOut = false;

    private Runnable httpDnsTask;
    private Runnable localDnsTask;

    private Thread httpDnsThread;
    private Thread localDnsThread;
    private Handler dnsHandler;

    private static volatile HttpDnsResolver instance;
    /**
     * The caller waits on this monitor in resolveHost. The handler thread calls notifyAll on it on
     * completion, on timeout, or when a message carries no usable record.
     */
    private final Object lock;
    private Context context;


    /**
     * A single looper thread runs all result, timeout and eviction messages one after another, so
     * their handling never overlaps.
     */
    private HandlerThread dnsThread = new HandlerThread("HttpDns");

    /**
     * The thread is started first because getLooper has no looper to return until the thread is
     * running.
     */
    private HttpDnsResolver() {
        dnsThread.start();
        lock = new Object();
        dnsHandler = new DnsHandler(dnsThread.getLooper());
    }

    /**
     * Double-checked creation; the volatile field lets the check outside the lock see a fully
     * built instance.
     */
    public static HttpDnsResolver getInstance() {
        if (instance == null) {
            synchronized (HttpDnsResolver.class) {
                if (instance == null) {
                    instance = new HttpDnsResolver();
                }
            }
        }

        return instance;
    }

    /**
     * Turns any exception from fetchHttpDns into null, so HttpDnsTask treats a failure the same as
     * having no valid answer.
     */
    private String queryHttpDns(DnsRecord dnsRecord) {
        String response = null;
        try {
            response = fetchHttpDns(dnsRecord);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    private void reportDnsEvent(long costTime, boolean success, Map<String, String> params) {
        HttpDnsLog.info("WGGetHostByName reportDNSEvent to beacon begin");
        // Always reported as a success, with the HTTP cost as the time; on a cache hit this is the
        // cost of the lookup that filled the entry.
        BeaconReporter.report("WGGetHostByName", success, costTime, -1L, params, false);
    }

    /**
     * Fills in the record's common fields and flattens it into a string map for reporting. It does
     * nothing when the record is null or no context has been supplied. mFromCache is true only for
     * a cache hit in resolveHost. A null ttl is concatenated into the text "null".
     */
    private void reportResult(DnsRecord msg, Boolean mFromCache) {

        if (msg != null && context != null) {
            // append common values
            msg.userId = getImei();
            msg.sdkVersion = "3.0.2a";
            msg.appId = appId;
            msg.openId = openId;

            Map<String, String> map = new HashMap<>();

            map.put("id", msg.id);
            map.put("key", msg.key);
            map.put("appID", msg.appId);
            map.put("openID", msg.openId);
            map.put("isCache", String.valueOf(mFromCache));

            map.put("dns", msg.getDns());
            map.put("userID", msg.userId);
            map.put("sdk_Version", msg.sdkVersion);

            map.put("netType", msg.getNetType());
            map.put("ssid", msg.getSsid());
            map.put("ttl", msg.getTtl() + "");
            map.put("domain", msg.getDomain());

            map.put("hdns_ip", msg.hdnsIp);
            map.put("ldns_ip", msg.ldnsIp);
            map.put("clientIP", msg.clientIp);
            map.put("hdns_time", msg.getHdnsTime() + "");
            map.put("ldns_time", msg.getLdnsTime() + "");

            Set<String> set = map.keySet();
            for (Object s : set) {
                HttpDnsLog.info(s + " : " + map.get(s));
            }

            reportDnsEvent(msg.hdnsTime, true, map);

        }
    }


    /**
     * Sends the domain, encrypted with key, to the chosen server and decrypts every response line.
     * The last line whose whole address list passes isValidIp becomes the result. It also writes
     * the network type, id, key, client IP and ttl onto dstat. It returns null when no key is set,
     * when the server string is empty, or when no line passes.
     */
    private String fetchHttpDns(DnsRecord dstat) {
        int i = 0;
        String server;
        // Either server can be overridden through a system property. init sets useAltServer
        // whenever dnsId is not "1".
        if (useAltServer) {
            server = System.getProperty("httpdns.altServer", "119.29.29.29");
        } else {
            server = System.getProperty("httpdns.server", "182.254.116.117");
        }

        if (key == null || server.length() == 0) {
            return null;
        }
        String requestParams = "&clientip=1&ttl=1&id=" + dnsId;

        String netType = NetworkUtils.getNetworkType(context,dstat);
        dstat.setNetType(netType);
        dstat.id = dnsId;
        dstat.key = key;
        URL url = null;
        URLConnection conn = null;
        String response = null;

        BufferedReader reader = null;
        String ttl = null;
        String clientip = null;
        try {
            String encodedDomain = DnsCrypto.encrypt(dstat.domain, key);
            String urlStr = "http:" + "//" + server + "/d?dn=" + encodedDomain + requestParams;

            HttpDnsLog.info("HttpDns URL: " + urlStr);
            url = new URL(urlStr);
            conn = url.openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            InputStream in = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String result;
            while ((result = reader.readLine()) != null) {
                String decodeResult = DnsCrypto.decrypt(result, key);

                HttpDnsLog.info("HttpDnsServer response ips are " + decodeResult);
                if (useAltServer) {
                    // format: ips,ttl|clientip
                    String ips = decodeResult.substring(0, decodeResult.indexOf("|"));
                    // Here clientip, and ttl below, are taken before validation, so a line that
                    // fails validation still overwrites them.
                    clientip = decodeResult.substring(decodeResult.indexOf("|") + 1,
                            decodeResult.length());
                    if (ips == null || ips.length() == 0) {
                        continue;
                    }

                    String ip = null;
                    if (ips.contains(",")) {
                        ip = ips.substring(0, ips.indexOf(","));
                        ttl = ips.substring(ips.indexOf(",") + 1, ips.length());
                    } else {
                        ip = ips;
                    }
                    boolean pass = false;
                    // Every address separated by ';' must pass. The first bad one rejects the
                    // whole line, and the joined string is returned as it stands.
                    if (ip.contains(";")) {
                        String[] ipArray = ip.split(";");
                        for (i = 0; i < ipArray.length; i++) {
                            pass = DnsCrypto.isValidIp(ipArray[i]);
                            if (!pass) {
                                break;
                            }
                        }
                    } else {
                        pass = DnsCrypto.isValidIp(ip);
                    }
                    if (pass) {
                        response = ip;
                    }

                } else {
                    // format: ips|clientip,ttl
                    String ips = decodeResult.substring(0, decodeResult.indexOf("|"));
                    String tmp = decodeResult.substring(decodeResult.indexOf("|") + 1,
                            decodeResult.length());
                    if (ips == null || ips.length() == 0) {
                        continue;
                    }
                    boolean pass = false;
                    if (ips.contains(";")) {
                        String[] ipArray = ips.split(";");
                        for (i = 0; i < ipArray.length; i++) {
                            pass = DnsCrypto.isValidIp(ipArray[i]);
                            if (!pass) {
                                break;
                            }
                        }
                    } else {
                        pass = DnsCrypto.isValidIp(ips);
                    }

                    if (pass) {
                        if (tmp != null && tmp.length() != 0) {
                            if (tmp.contains(",")) {
                                clientip = tmp.substring(0, tmp.indexOf(","));
                                ttl = tmp.substring(tmp.indexOf(",") + 1, tmp.length());
                            }
                        }
                        response = ips;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // These are written even when response is null, so a failed query leaves clientIp and ttl
        // null on the record.
        dstat.clientIp = clientip;
        dstat.setTtl(ttl);
        HttpDnsLog.info("GetHttpDns network type is " + netType + ",ttl:" + ttl
                + ",clientip:" + clientip + ",dns:" + response);
        return response;
    }

    /**
     * Gives the first address from the platform resolver as text, or null when the name cannot be
     * resolved. Other exceptions propagate to LocalDnsTask.
     */
    private String lookupHostAddress(String domain) {
        InetAddress address = null;
        try {
            address = InetAddress.getByName(domain);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            address = null;
        }
        return address == null ? null : address.getHostAddress();
    }

    /**
     * Drops the thread references and clears the running flag of the current tasks, so a task that
     * finishes later returns without posting its result. Threads already blocked in a lookup are
     * not interrupted.
     */
    private void cancelTasks() {
        if (httpDnsThread != null) {
            httpDnsThread = null;
        }
        if (localDnsThread != null) {
            localDnsThread = null;
        }
        if (httpDnsTask != null) {
            ((HttpDnsTask) httpDnsTask).setRunning(false);
        }
        if (localDnsTask != null) {
            ((LocalDnsTask) localDnsTask).setRunning(false);
        }
    }

    /**
     * Creates a new, empty static cache. initContext calls this only while initialized is false,
     * so calling init again keeps the cached entries.
     */
    private void initComponents(Context context) {
        networkUtils = new NetworkUtils();
        dnsCache = new ConcurrentHashMap<>();
        initialized = true;
    }

    /**
     * Returns the TelephonyManager device id. If fetching it throws, it returns an empty string
     * instead.
     */
    private String getImei() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            HttpDnsLog.error("get imei fail, msg:" + e.getMessage());
        }
        return imei;
    }

    /**
     * Marks the HTTP side done and, when it produced an address, re-arms the cache eviction for
     * this record.
     */
    private void onHttpDnsResult(DnsRecord record) {
        // runs on the handler thread
        HttpDnsLog.info("processHttpDnsResult");
        httpDone = true;
        if (record.hdnsIp != null) {
            HttpDnsLog.info("processHttpDnsResult lock notify");

            // A missing or non-numeric ttl gives 0. A ttl of 0 schedules no eviction, so this path
            // never removes the entry.
            long ttl = 0;
            if (record.getTtl() != null) {
                String ttlString = record.getTtl();
                try {
                    ttl = Long.parseLong(ttlString.trim());
                } catch (NumberFormatException e) {
                    HttpDnsLog.error("invalid ttl: " + ttlString);
                    ttl = 0;
                }
            }

            HttpDnsLog.info("httpDNSRefreshDelay clean cache, ttl is " + ttl);

            Message msg;
            // Passing the record as the object cancels only a pending eviction for this same
            // record, so a repeated answer does not leave two timers.
            dnsHandler.removeMessages(4, record);
            if (ttl != 0) {
                // evict the cached entry after three quarters of the ttl
                msg = Message.obtain();
                msg.what = 4;
                msg.obj = record;
                // Example: a ttl of 300 gives 300 × 0.75 × 1000 = 225000 ms. The entry is dropped
                // 225 s later, and the next resolveHost queries the network again.
                dnsHandler.sendMessageDelayed(msg, (long) (ttl * 0.75 * 1000));
            }
        }
        httpDnsThread = null;
    }

    private void onLocalDnsResult(DnsRecord record) {
        HttpDnsLog.info("processLocalDnsResult");
        localDone = true;
        localDnsThread = null;
    }

    /**
     * Ends a lookup that has not completed within timeoutMillis. Any side with no address is
     * charged the full timeout as its cost. The answer is the HTTP address if there is one,
     * otherwise the local address, which may be null. Then the caller is woken and the result
     * reported.
     */
    private void onTimeout(DnsRecord record) {
        HttpDnsLog.info(
                "processTimeout mTimeOut is " + timeoutMillis + " lock notify");
        // This discards results that are queued but not yet handled. With timedOut set, results
        // that arrive later cannot complete the lookup in the handler.
        dnsHandler.removeMessages(1);
        dnsHandler.removeMessages(2);
        timedOut = true;
        if (record.hdnsIp == null) {
            record.setHdnsTime(timeoutMillis);
        }
        if (record.ldnsIp == null) {
            record.setLdnsTime(timeoutMillis);
        }

        record.setDns(record.hdnsIp != null ? record.hdnsIp : record.ldnsIp);
        cancelTasks();
        synchronized (lock) {
            HttpDnsLog.info("process timeout mLock notify");
            lock.notifyAll();
        }
        reportResult(record, false);
    }

    /**
     * Resolves the given host name.
     *
     * @param domain host name
     * @return ip
     */
    public synchronized String resolveHost(final String domain) {

        HttpDnsLog.info("getAddrByName start domain is " + domain);

        cancelTasks();
        DnsRecord dnsRecord = new DnsRecord();

        if (domain != null && dnsCache != null) {

            DnsRecord response = dnsCache.get(domain);
            // Only an HTTP answer counts as a hit. An entry holding only a local answer is
            // replaced, and both lookups run again.
            if (response != null && response.hdnsIp != null) {
                String cacheHdns = response.hdnsIp;
                HttpDnsLog.debug("Get dns from cache are " + cacheHdns);
                reportResult(response, true);
                return cacheHdns;
            }

            dnsRecord.setDomain(domain);
            // The record is stored before the threads start; the answer is later read back through
            // this entry.
            dnsCache.put(domain, dnsRecord);

            synchronized (lock) {
                HttpDnsLog.info("getAddrByName mLock");
                timedOut = false;
                // a lookup that timed out leaves its flags set; each lookup waits for its own answers
                httpDone = false;
                localDone = false;

                // http
                httpDnsTask = new HttpDnsTask(dnsRecord);
                httpDnsThread = new Thread(httpDnsTask);
                httpDnsThread.start();
                // local
                localDnsTask = new LocalDnsTask(dnsRecord);
                localDnsThread = new Thread(localDnsTask);
                localDnsThread.start();

                // Any stale timeout is cleared before the new one is armed, so an old timeout
                // cannot end this lookup early.
                dnsHandler.removeMessages(3);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = dnsRecord;

                dnsHandler.sendMessageDelayed(msg, timeoutMillis);

                try {
                    // Both threads and the timeout are set up while lock is held, and the handler
                    // must take lock before it can notify. So the notify cannot happen before this
                    // wait releases the lock.
                    lock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The answer is read back through the cache rather than from the local record. If an
            // eviction has removed the entry meanwhile, this returns null.
            if (dnsCache != null && domain != null) {
                DnsRecord cached = dnsCache.get(domain);
                if (cached != null) {
                    HttpDnsLog.debug(
                            "Get dns from network:" + cached.getDns() + ",hdns:"
                                    + cached.hdnsIp + ",localDns:"
                                    + cached.ldnsIp + ",domain:" + cached.getDomain());
                    return cached.getDns();
                }
            }
        }
        return null;
    }

    /**
     * Keeps the application context, which getImei, reportResult and fetchHttpDns need. Without a
     * context, nothing is initialised and reports are skipped.
     */
    public void initContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            if(initialized==false){
                initComponents(this.context);
            }
        } else
            HttpDnsLog.error("init error");
    }

    /**
     * @param context      context obj
     * @param appId        app id
     * @param dnsId        dns id
     * @param key          key used to encrypt requests and decrypt responses
     * @param debugEnable  debug flag
     * @param timeoutMillis network timeout in millis
     */
    public void init(Context context, String appId, String dnsId, String key, boolean debugEnable,
            int timeoutMillis) {
        initContext(context);
        this.appId = appId;
        this.dnsId = dnsId;
        this.key = key;
        HttpDnsLog.enabled = debugEnable;
        this.timeoutMillis = timeoutMillis;

        // dnsId must not be null, since it is trimmed here. Exactly "1" after trimming selects the
        // primary server and its response format; any other value selects the alternate.
        useAltServer = !"1".equals(dnsId.trim());

    }

    /**
     * Handles message codes 1 (HTTP result), 2 (local result), 3 (timeout) and 4 (ttl eviction)
     * for the record carried in obj.
     */
    class DnsHandler extends Handler {

        public DnsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            HttpDnsLog.info("DnsHandler receive message " + msg.what);
            DnsRecord record = (DnsRecord) msg.obj;
            // A message without a record or domain does nothing except wake the waiting caller.
            if (record == null || record.domain == null) {
                synchronized (lock) {
                    lock.notifyAll();
                    HttpDnsLog.info("handler mLock notify");
                }

                return;
            }
            switch (msg.what) {
                case 1:
                    onHttpDnsResult(record);
                    break;
                case 2:
                    onLocalDnsResult(record);
                    break;
                case 3:
                    onTimeout(record);
                    break;
                case 4:
                    NetworkUtils.evictExpiredCache(record.domain);
                    break;
                default:
                    break;
            }
            // Both sides answered before the timeout. If HTTP gave nothing, the local address
            // becomes the answer. The flags are reset afterwards, so a later eviction or a stray
            // result cannot complete the lookup a second time.
            if (httpDone == true && localDone == true && timedOut == false) {
                if (record.hdnsIp == null) {
                    HttpDnsLog.debug("report at hdns is null and ldns back lock notify");
                    record.setDns(record.ldnsIp);
                    cancelTasks();
                }

                dnsHandler.removeMessages(3);
                synchronized (lock) {
                    lock.notifyAll();
                    HttpDnsLog.info("handler mLock notify");
                }

                httpDone = false;
                localDone = false;
                reportResult(record, false);
            }
        }
    }

    /**
     * Runs the platform lookup on its own thread, stamps its start time and cost on the shared
     * record, and posts message 2. The running check comes after the lookup, so a cancelled task
     * may still write ldnsIp but never posts.
     */
    class LocalDnsTask implements Runnable {

        private volatile boolean running = true;
        private DnsRecord task;

        public LocalDnsTask(DnsRecord record) {
            task = record;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            if (!running)
                return;
            task.ldnsStart = System.currentTimeMillis();
            try {
                task.ldnsIp = lookupHostAddress(task.getDomain());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!running)
                return;
            long costTime = System.currentTimeMillis() - task.ldnsStart;
            task.setLdnsTime(costTime);

            HttpDnsLog.info("LocalDns is " + task.ldnsIp + ", LocalDns cost time is " + costTime);

            dnsHandler.obtainMessage(2, task).sendToTarget();
        }
    }

    /**
     * Runs the HTTP query on its own thread, sets dns when an address came back, records the cost
     * and posts message 1. After a cancel, it returns before any of that, although hdnsIp may
     * already have been written.
     */
    class HttpDnsTask implements Runnable {

        private volatile boolean running = true;
        private DnsRecord dnsRecord;

        public HttpDnsTask(DnsRecord record) {
            dnsRecord = record;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            if (!running)
                return;
            dnsRecord.hdnsStart = System.currentTimeMillis();

            try {
                dnsRecord.hdnsIp = queryHttpDns(dnsRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!running)
                return;
            if (dnsRecord.hdnsIp != null) {
                dnsRecord.setDns(dnsRecord.hdnsIp);
            }

            long costTime = System.currentTimeMillis() - dnsRecord.hdnsStart;
            dnsRecord.setHdnsTime(costTime);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = dnsRecord;
            dnsHandler.sendMessage(msg);
        }
    }


}
