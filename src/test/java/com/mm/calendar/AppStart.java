/*
 * Walks the app from the splash into the main screen in one run and prints what the screens show
 * instead of asserting. The main screen is built from the Intent the splash sent, and the output
 * is printed only once the almanac and weather texts have arrived.
 */
package com.mm.calendar;

import android.content.Intent;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.activity.MainTestActivity;
import com.mm.calendar.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in server, from the splash
 * to the main screen, and prints what the first tab shows. Run it with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CityGeocoder.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.startServer();
        // Given before the splash is built, so the location is in place for every screen that
        // follows.
        Host.giveLocation("北京");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView skip = splash.findViewById(R.id.start_skip_count_down);
        // Waits only for the countdown text to appear; the number in it is printed as is.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return skip.getText().length() > 0;
            }
        });
        System.out.println("splash: " + skip.getText());
        // Five seconds of main-looper time let the countdown end and the splash start the next
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The application's shadow records the start, whichever activity asked for it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getShortClassName());

        final MainTestActivity main = Robolectric.buildActivity(MainTestActivity.class, next).setup().get();
        final TextView yi = main.findViewById(R.id.yi);
        final TextView weather = main.findViewById(R.id.weather_tem);
        // yi and weather_tem are filled separately and asynchronously, so printing waits until
        // both hold text.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return yi.getText().length() > 0 && weather.getText().length() > 0;
            }
        });
        System.out.println("日历 " + text(main, R.id.tv_month_day) + " " + text(main, R.id.tv_lunar));
        System.out.println("selected day: " + text(main, R.id.today) + " " + text(main, R.id.week));
        System.out.println("lunar: " + text(main, R.id.today_lunar) + " " + text(main, R.id.todayTip));
        System.out.println("宜: " + yi.getText());
        System.out.println("忌: " + text(main, R.id.ji));
        System.out.println("weather: " + text(main, R.id.weather_city) + " " + weather.getText());
    }

    private static CharSequence text(MainTestActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText();
    }
}
