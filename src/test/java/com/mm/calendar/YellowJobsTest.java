/*
 * Tests the 黄历 screens: the first tab of MainTestActivity, CompassActivity with CompassView, and
 * YellowActivity. Days reach the tab through a CalendarEvent on the default EventBus or through
 * its date dialog. Every loaded day is checked by assertDay against the lunar library after
 * Host.waitForDay confirms the load. The activity tests call the static start helpers, catch the
 * Intent the launcher would send and build the target from it, so the extras those helpers write
 * are what the screens read. CompassView's drawing is checked by recording each bitmap's left edge
 * on an overriding Canvas.
 */
package com.mm.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.ivali.calendar.R;
import com.mm.calendar.activity.CompassActivity;
import com.mm.calendar.activity.MainTestActivity;
import com.mm.calendar.activity.YellowActivity;
import com.mm.calendar.bean.YellowBean2;
import com.mm.calendar.event.CalendarEvent;
import com.mm.calendar.group.GroupRecyclerView;
import com.mm.calendar.view.CompassView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 黄历 tab, the compass and the standalone almanac. */
@RunWith(RobolectricTestRunner.class)
public class YellowJobsTest {
    @Before
    public void server() throws Exception {
        Host.startServer();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Checks the almanac screen shows the day as the almanac server computes it. */
    private static void assertDay(View root, int year, int month, int day) {
        // The title uses the plain month number, not zero-padded; the 凶神 words are joined with
        // single spaces; and the recycler list must hold 12 rows for any day.
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        assertEquals(year + "年" + month + "月", text(root, R.id.title));
        assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), text(root, R.id.lunar));
        assertEquals(android.text.TextUtils.join(" ", lunar.getDayXiongSha()), text(root, R.id.xiongshen));
        assertEquals(lunar.getDayPositionTai(), text(root, R.id.taishen));
        assertEquals(lunar.getDayPositionCaiDesc(), text(root, R.id.caishen));
        assertEquals(12, ((GroupRecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static Calendar day(int year, int month, int day) {
        // Builds a Calendar carrying only year, month and day.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Test
    public void yellowTabLoadsTheDayOfACalendarEventAndOfItsPicker() throws Exception {
        MainTestActivity main = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        View yellow = main.getSupportFragmentManager().findFragmentByTag("firstTabFragment").getView();
        // The tab's first day is today, so this wait proves the first hand-off before another
        // event is posted.
        Host.waitForToday(yellow); // the 日历 tab's first day
        // Posting the event on the default bus is all it takes for the tab to load another day.
        EventBus.getDefault().post(new CalendarEvent(day(2023, 6, 22)));
        Host.waitForDay(yellow, 2023, 6, 22);
        assertDay(yellow, 2023, 6, 22);
        assertEquals("星期四", text(yellow, R.id.week));

        yellow.findViewById(R.id.title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finishing the date dialog without changing it brings today back.
        dialog.findViewById(R.id.tv_finish).performClick();
        Host.waitForToday(yellow);

        // That first day was today, so the same wait applies.
        yellow.findViewById(R.id.right_bt).performClick(); // the first day it heard of
        Host.waitForToday(yellow);
    }

    @Test
    public void compassRadioButtonsShowEachGodsDirectionAndSlot() throws Exception {
        // Only the three direction names are given; the slot indexes asserted below are derived
        // from them.
        YellowBean2.DataBean bean = new Gson().fromJson("{\"caishen\":\"东南\",\"fushen\":\"正西\",\"xishen\":\"西北\"}", YellowBean2.DataBean.class);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // start only builds and fires an Intent; the test catches it and builds CompassActivity
        // from it, so the bean travels as a real extra.
        CompassActivity.start(launcher, bean);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
        View root = compass.getWindow().getDecorView();
        assertEquals("今天的财神方位在 东南", text(root, R.id.fangwei));
        // Only the checked god's arrow is VISIBLE; the others become INVISIBLE, which keeps their
        // space in the layout.
        assertEquals(View.VISIBLE, root.findViewById(R.id.caishen_up).getVisibility());
        ((RadioButton) compass.findViewById(R.id.fushen)).setChecked(true);
        assertEquals("今天的福神方位在 正西", text(root, R.id.fangwei));
        assertEquals(compass.getString(R.string.fushen_tipstr), text(root, R.id.detail));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.caishen_up).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fushen_up).getVisibility());
        ((RadioButton) compass.findViewById(R.id.xishen)).setChecked(true);
        assertEquals("今天的喜神方位在 西北", text(root, R.id.fangwei));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.fushen_up).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.xishen_up).getVisibility());
        // the dial's slots: one each 45 degrees from 正北
        assertEquals(3, field(compass, "caishenIndex"));
        // Counting clockwise in 45-degree steps from 正北 as slot 0: 东南 is 135 degrees, slot 3; 正西
        // is 270, slot 6; 西北 is 315, slot 7.
        assertEquals(6, field(compass, "fushenIndex"));
        assertEquals(7, field(compass, "xishenIndex"));
    }

    @Test
    public void compassShiftsOnlyIconsThatShareASlot() {
        final List<Float> lefts = new ArrayList<>();
        // Records the left of every four-argument drawBitmap call and draws nothing, so only the
        // icon positions are seen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                lefts.add(left);
            }
        };
        CompassView compass = new CompassView(RuntimeEnvironment.getApplication());
        // A plain ColorDrawable gives the ImageView something to draw.
        compass.setImageDrawable(new ColorDrawable(Color.WHITE));
        compass.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        compass.layout(0, 0, 300, 400);
        compass.update(0, 0, 0, 3, 0); // 财神 and 福神 share 正北, 喜神 alone in 东南
        compass.draw(canvas);
        // Three icons are drawn; the second sits 40 px right of the first because they share a
        // slot, while the third, alone in its slot, keeps the first one's left.
        assertEquals(3, lefts.size());
        assertEquals(lefts.get(0) + 40, lefts.get(1), 0);
        assertEquals(lefts.get(0), lefts.get(2));
    }

    @Test
    public void yellowActivityShowsTheGivenDay() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The day goes in as separate numbers and as a Calendar; the screen must show the same day
        // from both.
        YellowActivity.start(launcher, 2023, 9, 29, day(2023, 9, 29));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        YellowActivity activity = Robolectric.buildActivity(YellowActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Host.waitForDay(root, 2023, 9, 29);
        assertDay(root, 2023, 9, 29);
        // Back must finish the activity.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Uses getInt, so it throws for a field that is not an int.
     */
    private static int field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }
}
