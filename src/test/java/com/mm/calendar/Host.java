/*
 * Helpers shared by the Robolectric tests: starting StubServer, giving the device a location whose
 * geocoded city the test chooses, and running the main looper until the screen reaches an expected
 * state. giveLocation writes the static locality that the CityGeocoder shadow returns. It must
 * therefore be called before a screen asks for an address, and the shadow must be registered
 * through @Config on the test class. waitForToday builds on waitForDay, which builds on waitFor.
 */
package com.mm.calendar;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the start and the tests: the stand-in server, the device's place, waiting. */
public class Host {
    /** The city the device's geocoder answers for any location. */
    static String locality;

    /** Starts the stand-in servers, from inside a test (TLS set up before Robolectric's test set-up fails). */
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Gives the device a last known location whose geocoded locality is city. */
    public static void giveLocation(String city) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions so a permission check made before reading the location
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        // The provider is enabled and the location simulated so it becomes the last known one;
        // CityGeocoder ignores the coordinates when it picks the locality.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        locality = city;
    }

    /** Runs the main looper (20 ms of its clock a round), letting background work go on, until done answers true (10 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The wall-clock deadline is separate from the looper's clock: each round advances the
        // looper 20 ms and then sleeps 20 ms of real time for background threads, so at most about
        // 500 rounds fit in the 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after idling, so a callback posted by the background work has already run.
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, so the loop never goes on past the deadline.
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until root's 宜 is the day's, as the servers compute it. */
    public static void waitForDay(final android.view.View root, int year, int month, int day) throws Exception {
        // The expected words are joined with single spaces, the way the screens show them.
        final String yi = android.text.TextUtils.join(" ", com.nlf.calendar.Solar.fromYmd(year, month, day).getLunar().getDayYi());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.widget.TextView) root.findViewById(com.ivali.calendar.R.id.yi)).getText().toString().equals(yi);
            }
        });
    }

    /** Waits until root shows today's 宜: the screen's first load is in. */
    public static void waitForToday(android.view.View root) throws Exception {
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1 to match the library's 1-based month.
        waitForDay(root, today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** The device's geocoder: every location lies in the given locality. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Answers true so code that checks Geocoder.isPresent goes on to getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Always one address whatever maxResults is, echoing the coordinates and carrying the
            // static locality, which is null until giveLocation runs.
            Address address = new Address(Locale.CHINA);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }
}
