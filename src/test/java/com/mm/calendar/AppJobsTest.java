/*
 * Runs the app in Robolectric against the server Host starts and checks what it sets up at start.
 * It also checks how the splash waits out its ad countdown or leaves at once without a server, and
 * how the main screen's tab bar swaps four fragments. Each test begins only after the app's start
 * has filled XHttpSDK.baseUrl, since the splash and the screens depend on it.
 */
package com.mm.calendar;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.ivali.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.activity.MainTestActivity;
import com.mm.calendar.activity.SplashActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.xuexiang.xhttp2.XHttpSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import sun.misc.Unsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, the splash and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CityGeocoder.class)
public class AppJobsTest {
    @Before
    public void server() throws Exception {
        Host.startServer();
        // Polled rather than read once, because the base URL is set after the application starts
        // and reading it once would race that.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return XHttpSDK.baseUrl != null; // InitTask has run
            }
        });
    }

    @Test
    public void appStartSetsBaseUrlAndUpgradeDialog() throws Exception {
        // The upgrade listener is polled too, and the other Beta settings are asserted only after
        // it is set.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Beta.upgradeDialogLifecycleListener != null;
            }
        });
        assertEquals("http://api.example", XHttpSDK.baseUrl);
        assertTrue(Beta.canShowUpgradeActs.contains(MainTestActivity.class));
        assertEquals(R.layout.upgrade_dialog, Beta.upgradeDialogLayoutId);
        View dialog = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(Beta.upgradeDialogLayoutId, null);
        Unsafe unsafe = unsafe();
        // allocateInstance makes an UpgradeInfo without running any constructor, so every field
        // except versionName keeps its default.
        UpgradeInfo info = (UpgradeInfo) unsafe.allocateInstance(UpgradeInfo.class);
        info.versionName = "2.1";
        // Calling onResume with versionName "2.1" must write "V 2.1" into the view tagged
        // beta_title.
        Beta.upgradeDialogLifecycleListener.onResume(RuntimeEnvironment.getApplication(), dialog, info);
        assertEquals("V 2.1", ((TextView) dialog.findViewWithTag("beta_title")).getText().toString());
    }

    @Test
    public void splashShowsAdCountdownThenMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for the skip view to show makes the timing checks start after the ad answer has
        // arrived; without a server the view stays GONE.
        final TextView skip = splash.findViewById(R.id.start_skip_count_down);
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return skip.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(skip.getText().toString().endsWith("s 跳过"));
        // Back is ignored during the countdown, so the splash must not finish.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // 4900 ms of main-looper time is not enough to leave, while 200 ms more (5100 in all) is,
        // so the switch happens close to 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainTestActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdTapOpensBrowserAndReturnGoesToMainScreen() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity splash = controller.get();
        final View skip = splash.findViewById(R.id.start_skip_count_down);
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return skip.getVisibility() == View.VISIBLE;
            }
        });
        // Tapping the ad starts BrowserActivity with the ad link in the "mUrl" extra.
        splash.findViewById(R.id.ad).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://api.example/static/ad.html", browser.getStringExtra("mUrl"));
        // While the splash is stopped, 6 s pass without the main screen starting, so the countdown
        // does not fire in the background; after restart and resume it carries on and starts the
        // main screen within 1 s.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainTestActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutServerGoesToMainScreenAfterOneSecond() throws Exception {
        // With the server stopped the ad request fails, but the splash must still finish, open the
        // main screen and leave the skip view GONE. The finally block restarts the server for the
        // other tests.
        StubServer.stop();
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Host.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Each poll moves the main looper on by 100 ms, since delayed posts run only
                    // when the looper is idled.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return splash.isFinishing();
                }
            });
            assertEquals(MainTestActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, splash.findViewById(R.id.start_skip_count_down).getVisibility());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void tabsSwitchTheFourFragments() {
        MainTestActivity main = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The main screen opens on secondTabFragment. Tab 1 then shows firstTabFragment, tab 2
        // thirdTabFragment, tab 3 fourTabFragment, and tab 0 secondTabFragment again.
        assertVisible(main, "secondTabFragment");
        tabs.getChildAt(1).performClick();
        // Idling lets any posted fragment transaction run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertVisible(main, "firstTabFragment");
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertVisible(main, "thirdTabFragment");
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertVisible(main, "fourTabFragment");
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertVisible(main, "secondTabFragment");
    }

    /**
     * All four fragments must stay in the manager, found by their tags, with only tag not hidden,
     * so a tab switch shows and hides fragments rather than replacing them.
     */
    private static void assertVisible(MainTestActivity main, String tag) {
        for (String each : new String[]{"firstTabFragment", "secondTabFragment", "thirdTabFragment", "fourTabFragment"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(each);
            assertNotNull(fragment);
            assertEquals(each, each.equals(tag), !fragment.isHidden());
        }
    }

    private static Unsafe unsafe() throws Exception {
        // Unsafe.getUnsafe rejects callers outside the boot class path, so the singleton is read
        // from its private theUnsafe field instead.
        java.lang.reflect.Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (Unsafe) field.get(null);
    }
}
