/*
 * Robolectric tests drive the HttpDnsResolver singleton against the server that setUp starts and
 * check three things: the answer, the DnsRecord left in the static dnsCache, and when that record
 * leaves the cache. Cache eviction and the request timeout run on the looper of the thread named
 * HttpDns. dnsLooper() finds that looper, and each test moves its paused clock forward by hand
 * instead of waiting in real time. Tests steer the resolver through the httpdns.server and
 * httpdns.ttl system properties. They set these before resolving, and tearDown puts them back.
 */
package com.tencent.httpdns;

import android.os.Looper;

import com.mm.calendar.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HTTP-DNS against the stand-in server, its cache, and its failing paths. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsResolverTest {
    /**
     * The resolver is a shared singleton and dnsCache is static, so state from one test would
     * reach the next unless setUp clears it.
     */
    private final HttpDnsResolver resolver = HttpDnsResolver.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        resolver.init(RuntimeEnvironment.getApplication(), "app", "1", "stubkey1", true, 2000);
        // Emptying the cache makes each test's first resolveHost go to the server rather than to a
        // record left by an earlier test.
        HttpDnsResolver.dnsCache.clear();
    }

    @After
    public void tearDown() {
        System.setProperty("httpdns.server", "127.0.0.1");
        System.clearProperty("httpdns.ttl");
    }

    private static Looper dnsLooper() {
        // Searches every looper Robolectric tracks for the one whose thread is named HttpDns. If
        // the resolver has not started that thread, this fails with an AssertionError.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("HttpDns".equals(looper.getThread().getName())) {
                return looper;
            }
        }
        throw new AssertionError("no HttpDns thread");
    }

    @Test
    public void resolvesThroughTheServerCachesAndEvictsAtThreeQuartersOfTheTtl() {
        // With a TTL of 4 s, three quarters is 3000 ms. The record must therefore survive 2900 ms
        // of looper time and be gone after 200 ms more, at 3100 ms.
        System.setProperty("httpdns.ttl", "4");
        assertEquals("127.0.0.1", resolver.resolveHost("api.example"));
        DnsRecord record = HttpDnsResolver.dnsCache.get("api.example");
        assertEquals("127.0.0.1", record.hdnsIp);
        // The record keeps the TTL as the string the server sent.
        assertEquals("4", record.getTtl());

        assertEquals("127.0.0.1", resolver.resolveHost("api.example"));
        // The second lookup is answered from the cache: it returns the same record instance, not a
        // new one.
        assertSame(record, HttpDnsResolver.dnsCache.get("api.example"));
        assertEquals("127.0.0.1", resolver.resolveHost("apis.juhe.cn")); // another domain keeps api.example's expiry

        // idleFor advances only the HttpDns looper's clock, running whatever it has scheduled up
        // to that point.
        shadowOf(dnsLooper()).idleFor(Duration.ofMillis(2900));
        assertSame(record, HttpDnsResolver.dnsCache.get("api.example"));
        shadowOf(dnsLooper()).idleFor(Duration.ofMillis(200));
        assertNull(HttpDnsResolver.dnsCache.get("api.example"));
    }

    @Test
    public void badTtlKeepsTheEntry() {
        // A TTL that is not a number: the test requires the entry to still be there after a full
        // hour of looper time.
        System.setProperty("httpdns.ttl", "soon");
        assertEquals("127.0.0.1", resolver.resolveHost("apis.juhe.cn"));
        shadowOf(dnsLooper()).idleFor(Duration.ofHours(1));
        assertEquals("127.0.0.1", HttpDnsResolver.dnsCache.get("apis.juhe.cn").hdnsIp);
    }

    @Test
    public void stoppedServerGivesTheLocalAnswer() {
        // Nothing listens on port 1, so the request fails at once. The local answer must still
        // come back, and within 2000 ms, so the resolver must not wait out a timeout.
        System.setProperty("httpdns.server", "127.0.0.1:1");
        long start = System.currentTimeMillis();
        assertEquals("127.0.0.1", resolver.resolveHost("m.calendar.example"));
        assertTrue(System.currentTimeMillis() - start < 2000);
        // The lookup is still cached, but with no HTTP-DNS address in hdnsIp.
        assertNull(HttpDnsResolver.dnsCache.get("m.calendar.example").hdnsIp);
    }

    @Test
    public void silentServerTimesOutWithTheLocalAnswer() throws Exception {
        // Port 0 binds a free port. The socket never accepts or answers, so the request connects
        // but gets no reply.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("httpdns.server", "127.0.0.1:" + silent.getLocalPort());
            // The looper is fetched on the test thread before the clock thread starts.
            final Looper looper = dnsLooper();
            // resolveHost blocks the test thread, so a second thread moves the HttpDns clock
            // instead. After 500 ms of real time it advances 2000 ms, and the test relies on this
            // to end the wait.
            Thread clock = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // If interrupted, the thread returns without advancing the clock.
                        return;
                    }
                    shadowOf(looper).idleFor(Duration.ofMillis(2000));
                }
            });
            clock.start();
            assertEquals("127.0.0.1", resolver.resolveHost("localhost"));
            DnsRecord record = HttpDnsResolver.dnsCache.get("localhost");
            assertNull(record.hdnsIp);
            // The recorded time equals the 2000 ms the clock thread advanced.
            assertEquals(2000, record.getHdnsTime());
            // Joining makes the clock thread finish before the socket closes and the next test
            // begins.
            clock.join();
        }
    }
}
