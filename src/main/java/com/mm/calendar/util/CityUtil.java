/*
 * Finds a city name by asking each enabled location provider for its last fix and
 * reverse-geocoding it, then takes the first non-empty locality.
 */
package com.mm.calendar.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.mm.calendar.App;

import java.util.List;
import java.util.Locale;

public class CityUtil {
    /**
     * The city of the device's last known location; without one, fallback when it is not empty,
     * else null.
     */
    public static String getCity(String fallback) {
        Context context = App.getAppContext();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are tried, in the order LocationManager lists them; a
            // provider with no cached fix is skipped, and no new fix is requested.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getLocality())) {
                    return addresses.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            // no permission or no geocoder: fall back
            LogUtil.log("定位失败 " + e);
        }
        // Reached when no provider yields a locality or an exception was caught; an empty fallback
        // also gives null.
        return TextUtils.isEmpty(fallback) ? null : fallback;
    }
}
