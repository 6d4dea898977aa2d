/*
 * Drives the 日历 tab of MainTestActivity against the server started before each test, and compares
 * the day panel, the grid cell marks and the tip texts with values the lunar library computes for
 * the same day. Each test calls open(), which waits for today's 宜, and then select(), which taps
 * or scrolls and waits for the chosen day's 宜. Assertions made before those waits would race the
 * background load. Other tests cover the week bar, the lunar date picker, month-data caching and
 * the weather block, which needs the CityGeocoder shadow from @Config and Host.giveLocation.
 */
package com.mm.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.ivali.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.activity.MainTestActivity;
import com.mm.calendar.event.CalendarEvent;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 日历 tab's day details and marks, the date picker and the weather, and the month-data rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CityGeocoder.class)
public class HomeTabTest {
    /**
     * Both fields are set by open(); a test must call it before touching them.
     */
    private MainTestActivity main;
    private View home;

    @Before
    public void server() throws Exception {
        Host.startServer();
    }

    private void open() throws Exception {
        main = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        // The tab is found by its fragment tag, so these tests depend on the tag staying
        // "secondTabFragment".
        home = main.getSupportFragmentManager().findFragmentByTag("secondTabFragment").getView();
        Host.waitForToday(home);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Selects the day, by a tap when the grid shows its month, and waits for its 宜 from the month data. */
    private void select(int year, int month, int day) throws Exception {
        CalendarView grid = home.findViewById(R.id.calendarView);
        // Cells are tagged with the year and the zero-padded month and day, e.g. year 2023, month
        // 3, day 8 gives "20230308".
        View cell = grid.findViewWithTag(String.format("%d%02d%02d", year, month, day));
        // A null cell means the day is not drawn in the month now shown, so the grid is scrolled
        // there instead of clicked.
        if (cell != null) {
            cell.performClick();
        } else {
            grid.scrollToCalendar(year, month, day);
        }
        // Returns only once the 宜 text matches the library's value for that day, so callers may
        // assert right after.
        Host.waitForDay(home, year, month, day);
    }

    private static String join(java.util.List<String> words) {
        return android.text.TextUtils.join(" ", words);
    }

    @Test
    public void selectedDayShowsDetailsAndHolidayMarks() throws Exception {
        // Registered before open() so the CalendarEvent posted on a selection is heard; Heard.last
        // keeps only the latest one.
        EventBus.getDefault().register(new Heard());
        open();
        // The first selection moves the grid into the month, so the second one is a tap on a drawn
        // cell.
        select(2023, 10, 1);
        select(2023, 10, 7);
        Lunar lunar = Solar.fromYmd(2023, 10, 7).getLunar();
        assertEquals("7", text(home, R.id.today));
        assertEquals("星期六", text(home, R.id.week));
        // The expected lunar line is the 干支 year, the zodiac animal, "年 ", the lunar month, "月"
        // and the lunar day, all from the same library.
        assertEquals(lunar.getYearInGanZhi() + lunar.getYearShengXiao() + "年 " + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(),
                text(home, R.id.today_lunar));
        assertEquals(join(lunar.getDayJi()), text(home, R.id.ji));
        assertEquals("国庆节", text(home, R.id.todayTip));
        assertEquals(View.VISIBLE, home.findViewById(R.id.holiday_tip).getVisibility());
        assertEquals("国庆节放假", text(home, R.id.holiday_tip));
        CalendarView grid = home.findViewById(R.id.calendarView);
        // Day-off cells end in 假 and working days end in 班; both are found by the same yyyyMMdd
        // tag.
        assertTrue(((TextView) grid.findViewWithTag("20231001")).getText().toString().endsWith("假"));
        assertTrue(((TextView) grid.findViewWithTag("20231007")).getText().toString().endsWith("班"));
        assertEquals("20231007", Heard.last.getCalendar().toString()); // told to the 黄历 tab
    }

    /** Hears the CalendarEvents the 日历 tab posts. */
    public static class Heard {
        /**
         * Static so the test can read it without keeping the registered instance.
         */
        static CalendarEvent last;

        @Subscribe
        public void on(CalendarEvent event) {
            last = event;
        }
    }

    @Test
    public void weekBarLabelsFollowTheWeekStart() {
        Context context = RuntimeEnvironment.getApplication();
        // onWeekStartChange relabels the children it finds, so seven TextViews are added first.
        CustomWeekBar bar = new CustomWeekBar(context);
        for (int i = 0; i < 7; i++) {
            bar.addView(new TextView(context));
        }
        // With week start 2, child 0 gets entry 1 of the array and child 6 wraps round to entry 0.
        bar.onWeekStartChange(2);
        String[] weeks = context.getResources().getStringArray(R.array.english_week_string_array);
        assertEquals(weeks[1], ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals(weeks[0], ((TextView) bar.getChildAt(6)).getText().toString());
    }

    @Test
    public void holidayTipOnlyForAMonthWithDaysOff() throws Exception {
        open();
        select(2023, 10, 7);
        // Moving to a month without days off must hide the tip the previous month had shown.
        select(2023, 11, 7);
        assertEquals(View.GONE, home.findViewById(R.id.holiday_tip).getVisibility());
    }

    @Test
    public void festivalTipTakesHolidayThenSolarThenTraditionalThenTerm() throws Exception {
        open();
        // Each selection checks one rung of the order: a day-off name over a solar term, then a
        // solar festival, then a lunar festival, then a solar term, and last a plain day that
        // hides the tip.
        select(2023, 4, 5); // the day off of 清明节 on the solar term 清明
        assertEquals("清明节", text(home, R.id.todayTip));
        select(2023, 3, 8);
        assertEquals(Solar.fromYmd(2023, 3, 8).getFestivals().get(0), text(home, R.id.todayTip));
        select(2023, 2, 5);
        assertEquals(Solar.fromYmd(2023, 2, 5).getLunar().getFestivals().get(0), text(home, R.id.todayTip));
        select(2023, 12, 22);
        assertEquals(Solar.fromYmd(2023, 12, 22).getLunar().getJieQi(), text(home, R.id.todayTip));
        select(2023, 12, 12);
        assertEquals(View.GONE, home.findViewById(R.id.todayTip).getVisibility());
    }

    @Test
    public void monthDataComesFromCacheAndErrorsShowAToast() throws Exception {
        open();
        select(2024, 5, 10);
        // With the server stopped, a day in the month already loaded must still show from the
        // cache, while scrolling to a month not yet fetched must raise a toast; the server is
        // restarted in finally so later tests still have it.
        StubServer.stop();
        try {
            select(2024, 5, 20); // same month: answered from the cache
            ((CalendarView) home.findViewById(R.id.calendarView)).scrollToCalendar(2023, 5, 20);
            Host.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void datePickerJumpsToThePickedLunarDayAndBackToToday() throws Exception {
        open();
        home.findViewById(R.id.tv_month_day).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.calendar_view);
        // Switches the picker to lunar mode before its three NumberPickers, year, month and day,
        // are set.
        dialog.findViewById(R.id.lunar).performClick();
        ((NumberPicker) ((android.view.ViewGroup) picker).getChildAt(0)).setValue(2024);
        ((NumberPicker) ((android.view.ViewGroup) picker).getChildAt(1)).setValue(7); // 八月
        ((NumberPicker) ((android.view.ViewGroup) picker).getChildAt(2)).setValue(15);
        // The chosen lunar day must land the grid on the solar day 20240917, update the day panel
        // and header, and reveal fl_current.
        dialog.findViewById(R.id.tv_finish).performClick();
        assertTrue(!dialog.isShowing());
        CalendarView grid = home.findViewById(R.id.calendarView);
        assertEquals("20240917", grid.getSelectedCalendar().toString()); // 中秋
        assertEquals("17", text(home, R.id.today));
        assertEquals("2024年9月", text(home, R.id.tv_month_day));
        // fl_current shows while the selection is away from today; clicking it selects today
        // again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_current).getVisibility());
        home.findViewById(R.id.fl_current).performClick();
        assertTrue(grid.getSelectedCalendar().isCurrentDay());
    }

    @Test
    public void weatherShowsTheDeviceCityAndOpensTheWeatherPage() throws Exception {
        // Must run before open() so the location and the locality exist when the tab first asks
        // for them.
        Host.giveLocation("上海");
        open();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.weather_city).equals("上海");
            }
        });
        // The temperature reads low～high℃, each side an integer that may carry a minus sign.
        assertTrue(text(home, R.id.weather_tem).matches("-?\\d+～-?\\d+℃"));
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) home.findViewById(R.id.weather_img)).getDrawable() != null;
            }
        });
        home.findViewById(R.id.weather_layout).performClick();
        // getNextStartedActivity gives null when nothing was started, hence the assertNotNull
        // before the class check.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
    }
}
