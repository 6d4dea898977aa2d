/*
 * Exercises the 通胜 and 发现 tabs of MainTestActivity after @Before has started the server and built
 * the activity. The 通胜 test waits for today's load, scrolls the grid to another month and compares
 * the header and every cell's 吉/凶 mark with the lunar library. It then opens and dismisses the tip
 * dialog. The 发现 test waits for the list to fill from the server, checks a section and its app
 * grid, and follows an app click into BrowserActivity. It then runs a refresh and last feeds
 * showFourthData an app-less section and then null.
 */
package com.mm.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.ivali.calendar.R;
import com.mm.calendar.activity.BrowserActivity;
import com.mm.calendar.activity.MainTestActivity;
import com.mm.calendar.bean.FourthBean;
import com.mm.calendar.fragment.DiscoverFragment;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 通胜 and 发现 tabs. */
@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest {
    private MainTestActivity main;

    @Before
    public void server() throws Exception {
        Host.startServer();
        // A fresh activity per test; its fragments are found by tag once setup has run.
        main = Robolectric.buildActivity(MainTestActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void almanacTabMarksGoodAndBadDaysAndShowsTheTip() throws Exception {
        View almanac = main.getSupportFragmentManager().findFragmentByTag("thirdTabFragment").getView();
        // Waits for today's first load before scrolling to another month.
        Host.waitForToday(almanac);
        ((CalendarView) almanac.findViewById(R.id.calendarView)).scrollToCalendar(2023, 6, 22);
        Host.waitForDay(almanac, 2023, 6, 22);
        Lunar lunar = Solar.fromYmd(2023, 6, 22).getLunar();
        // The header is the 干支 year, month and day, joined with 年, 月 and 日.
        assertEquals(lunar.getYearInGanZhi() + "年" + lunar.getMonthInGanZhi() + "月" + lunar.getDayInGanZhi() + "日", text(almanac, R.id.today_lunar));
        assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " 星期四", text(almanac, R.id.week));
        CalendarView grid = almanac.findViewById(R.id.calendarView);
        // A day whose 天神 type is 黄道 must end in 吉 and every other day in 凶; the loop runs to 30,
        // the length of the month checked.
        for (int day = 1; day <= 30; day++) {
            String mark = "黄道".equals(Solar.fromYmd(2023, 6, day).getLunar().getDayTianShenType()) ? "吉" : "凶";
            assertTrue(((TextView) grid.findViewWithTag(String.format("202306%02d", day))).getText().toString().endsWith(mark));
        }

        almanac.findViewById(R.id.tongsheng_layout).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The dialog's texts are read through its decor view; tip_cancel must be GONE, so only the
        // confirm button shows, and clicking it dismisses the dialog.
        assertEquals("通胜在手，全年无忧", text(tip.getWindow().getDecorView(), R.id.tip_title));
        assertEquals(main.getString(R.string.tongsheng), text(tip.getWindow().getDecorView(), R.id.tip_content));
        assertEquals("我知道了", text(tip.getWindow().getDecorView(), R.id.tip_confirm));
        assertEquals(View.GONE, tip.findViewById(R.id.tip_cancel).getVisibility());
        tip.findViewById(R.id.tip_confirm).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void discoverTabListsSectionsAndOpensAnAppAndRefreshes() throws Exception {
        Fragment discover = main.getSupportFragmentManager().findFragmentByTag("fourTabFragment");
        final ListView list = discover.getView().findViewById(R.id.lv_home);
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list fills in the background, so its count is polled until the server's two
                // sections are in.
                return list.getAdapter().getCount() == 2;
            }
        });
        // getView with a null convertView builds a fresh row, so the bound section can be read
        // without laying out the ListView.
        View section = list.getAdapter().getView(0, null, list);
        assertEquals("生活工具", text(section, R.id.blank));
        GridView grid = section.findViewById(R.id.gridView);
        // The second app of the first section; clicking it must start BrowserActivity with the
        // app's link in the mUrl extra.
        View app = grid.getAdapter().getView(1, null, grid);
        assertEquals("老黄历", text(app, R.id.tv_item));
        app.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://api.example/static/almanac.html", browser.getStringExtra("mUrl"));

        final SwipeRefreshLayout refresh = discover.getView().findViewById(R.id.swiperefresh);
        // onRefresh is called directly rather than through a swipe, so refreshing is turned on by
        // hand; the wait ends once the fragment turns it off after reloading.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) discover).onRefresh();
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });

        // a section without apps, then no sections at all
        ((DiscoverFragment) discover).showFourthData(Arrays.asList(new Gson().fromJson("[{\"typename\":\"空\"}]", FourthBean.DataBean[].class)));
        // A section whose JSON has only typename must give an empty app grid rather than an error.
        section = list.getAdapter().getView(0, null, list);
        assertEquals(0, ((GridView) section.findViewById(R.id.gridView)).getAdapter().getCount());
        ((DiscoverFragment) discover).showFourthData(null);
        // Null data must empty the list rather than throw.
        assertEquals(0, list.getAdapter().getCount());
    }
}
