/*
 * Shows an almanac page for one day. The data the presenter returns to showYellowData fills a set
 * of text views and a list of time periods. A date can arrive three ways: from a CalendarEvent
 * posted on EventBus, from the date dialog opened by tapping the title, or from the right button,
 * which reloads the first date received by event. A compass pointer is eased toward the heading by
 * a runnable posted to a Handler every 20 ms, while the orientation sensor listener updates the
 * target angle. onResume starts both the runnable and the listener, and onPause stops them.
 */
package com.mm.calendar.fragment;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.ivali.calendar.R;
import com.mm.calendar.DateDialogCallback;
import com.mm.calendar.activity.CompassActivity;
import com.mm.calendar.adapter.ShichenAdapter;
import com.mm.calendar.bean.YellowBean2;
import com.mm.calendar.contract.YellowContract;
import com.mm.calendar.event.CalendarEvent;
import com.mm.calendar.presenter.YellowPresenter;
import com.mm.calendar.group.GroupRecyclerView;
import com.mm.calendar.group.StickyHeaderDecoration;
import com.mm.calendar.model.YellowModel;
import com.mm.calendar.util.LogUtil;
import com.mm.calendar.view.CompassView;
import com.mm.calendar.view.LunarCalendarDialog;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qyh.androidprojecthelper.base.BaseFragment;

/**
 * CancelAdapt marks this page so AndroidAutoSize leaves its sizes unadapted.
 */
public class YellowFragment extends BaseFragment<YellowPresenter, YellowModel> implements View.OnClickListener, YellowContract.YellowView, CancelAdapt {

    public YellowFragment() {
    }  

    private ShichenAdapter yellowAdapter;
    /**
     * Last non-null data shown. It is passed to the compass screen and stays null until the first
     * response.
     */
    private YellowBean2.DataBean yellowBean;
    private CompassView compassView;
    private Context context;
    /**
     * 选中日期
     */
    Calendar selectedDate;
    /**
     * The first date received by event. A selectedYear of 0 means none has arrived yet, and
     * right_bt then loads (0, 0, 0).
     */
    int selectedYear, selectedMonth, selectedDay;


    protected LunarCalendarDialog calendarDialog;
    /**
     * Builds one dialog on first use and reuses it, so only the callback from the first call is
     * kept. Calling while the dialog is open dismisses it instead, which makes the title tap a
     * toggle.
     */
    protected void showDateDialog(DateDialogCallback callback) {
        if (calendarDialog == null) {
            calendarDialog = new LunarCalendarDialog(context, callback);
        }
        if (!calendarDialog.isShowing()) {
            calendarDialog.setCancelable(true);
            calendarDialog.setCanceledOnTouchOutside(true);
            calendarDialog.show();
            calendarDialog.reset();
        } else {
            calendarDialog.dismiss();
        }
    }

    public void showErrorTip(String msg) {

    }

    @Override
    public void showLoading(String loadTip) {

    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showYellowData(YellowBean2.DataBean obj) {
        // A null response leaves the page and yellowBean as they were.
        if (obj == null) {
            return;
        }

        yellowBean = obj;
        lunarView.setText(obj.getLunar_month_chinese() + obj.getLunar_day_chinese());
        lunarYearView.setText(obj.getGanzhi_year() + obj.getAnimal() + "年 " + obj.getGanzhi_month()
                + "月 " + obj.getGanzhi_day() + "日 ");
        weekView.setText(obj.getWeek_name());
        titleView.setText(obj.getYear() + "年" + obj.getMonth() + "月");
        yiView.setText(obj.getYi());
        jiView.setText(obj.getJi());
        chongshaView.setText(obj.getChongsha());
        wuxingView.setText(obj.getWuxing());
        suiciView.setText(obj.getGanzhi_year() + "年 " + obj.getGanzhi_month() + "月 " + obj.getGanzhi_day() + "日");
        baijiView.setText(obj.getBaiji());
        caishenView.setText(obj.getCaishen());
        xishenView.setText(obj.getXishen());
        fushenView.setText(obj.getFushen());
        jishenView.setText(obj.getJishen());
        taishenView.setText(obj.getTaishen());
        xiongshenView.setText(obj.getXiongshen());

        yellowAdapter.setShichenList(obj.getShichen());
        recyclerView.notifyDataSetChanged();

        // Jumps back to the top so each new day is read from its heading.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private ScrollView scrollView;
    private TextView titleView;
    private TextView lunarView;
    private TextView lunarYearView;
    private TextView weekView;

    private TextView yiView;
    private TextView jiView;
    private TextView chongshaView;
    private TextView wuxingView;
    private TextView suiciView;
    private TextView baijiView;

    private TextView caishenView;
    private TextView xishenView;
    private TextView fushenView;
    private TextView jishenView;
    private TextView taishenView;
    private TextView xiongshenView;

    private GroupRecyclerView recyclerView;

    @Override
    protected int getLayoutResource() {
        // Captures the Activity, which the adapter, the dialog and the sensor service lookup all
        // use later.
        context = getActivity();
        // Registers for CalendarEvent when the layout is requested, and onDestroy undoes this.
        EventBus.getDefault().register(this);
        return R.layout.activity_yellow;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Runs on the main thread because it writes to views. Each event shows its weekday at once and
     * reloads the page for that date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarEvent(CalendarEvent event) {
        //在这里处理接收到的信息
        LogUtil.log("我收到了信息的------------>" + event.getCalendar().getWeekStr());
        selectedDate = event.getCalendar();
        weekView.setText(selectedDate.getWeekStr());
        mPresenter.loadData(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay());

        // Only the first event fills these fields, so right_bt always returns to that first date,
        // not the latest one.
        if (selectedYear == 0) {
            selectedYear = selectedDate.getYear();
            selectedMonth = selectedDate.getMonth();
            selectedDay = selectedDate.getDay();
        }
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.back).setVisibility(View.GONE);
        rootView.findViewById(R.id.right_bt).setOnClickListener(this);
        rootView.findViewById(R.id.compass_layout).setOnClickListener(this);

        scrollView = rootView.findViewById(R.id.scrollView);
        titleView = rootView.findViewById(R.id.title);
        titleView.setOnClickListener(this);
        lunarView = rootView.findViewById(R.id.lunar);
        lunarYearView = rootView.findViewById(R.id.lunarYear);
        weekView = rootView.findViewById(R.id.week);
        yiView = rootView.findViewById(R.id.yi);
        jiView = rootView.findViewById(R.id.ji);
        chongshaView = rootView.findViewById(R.id.chongsha);
        wuxingView = rootView.findViewById(R.id.wuxing);
        suiciView = rootView.findViewById(R.id.suici);
        baijiView = rootView.findViewById(R.id.baiji);
        caishenView = rootView.findViewById(R.id.caishen);
        xishenView = rootView.findViewById(R.id.xishen);
        fushenView = rootView.findViewById(R.id.fushen);
        jishenView = rootView.findViewById(R.id.jishen);
        taishenView = rootView.findViewById(R.id.taishen);
        xiongshenView = rootView.findViewById(R.id.xiongshen);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Vertical scrolling is switched off so the outer ScrollView scrolls the whole page, list
        // included.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new StickyHeaderDecoration());
        yellowAdapter = new ShichenAdapter(context);
        recyclerView.setAdapter(yellowAdapter);

        // initCompass sets paused to true, so the pointer stays still until onResume starts the
        // loop.
        initCompass();
        initSensor();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compass_layout:
                // yellowBean is null until the first data arrives.
                CompassActivity.start(context, yellowBean);
                break;
            case R.id.right_bt:
                mPresenter.loadData(selectedYear, selectedMonth, selectedDay);
                break;
            case R.id.title:
                showDateDialog(new DateDialogCallback() {
                    @Override
                    public void onDateDialogAction(java.util.Calendar calendar, Dialog dialog) {
                        int year = calendar.get(java.util.Calendar.YEAR);
                        // java.util.Calendar months are zero-based, so March comes back as 2 and
                        // is sent as 3.
                        int mon = calendar.get(java.util.Calendar.MONTH) + 1;
                        int day = calendar.get(java.util.Calendar.DATE);
                        // This path reloads the page but changes neither selectedDate nor the
                        // stored first date.
                        dialog.dismiss();
                        mPresenter.loadData(year, mon, day);
                    }
                });
                break;
        }
    }

    // Compass Calculation API
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * Angle the pointer shows now, kept in [0, 360).
     */
    private float currentDegree;
    /**
     * Angle from the latest sensor reading, also normalized to [0, 360).
     */
    private float targetDegree;
    private final float speedFactor = 1f;
    private AccelerateInterpolator interpolator;
    /**
     * When true, rotateRunnable returns without reposting itself, which ends the animation loop.
     */
    private boolean paused;

    /**
     * Bound to the looper of the thread that constructs the fragment, and the rotation loop runs
     * there.
     */
    protected final Handler handler = new Handler();
    protected Runnable rotateRunnable = new Runnable() {

        public void run() {
            if (compassView == null || paused)
                return;

            if (currentDegree != targetDegree) {

                // Shifts the target by 360 so the pointer turns the shorter way, through at most
                // 180 degrees. For example, current 350 and target 10 give 10 - 350 = -340, so the
                // target becomes 370 and the gap is 20.
                float difference = targetDegree;
                if (difference - currentDegree > 180)
                    difference -= 360;
                else if (difference - currentDegree < -180)
                    difference += 360;
                float diff = difference - currentDegree;
                if (Math.abs(diff) > 1)
                    diff = diff > 0 ? 1 : -1;
                // After clamping, diff is at most 1 in size, so the .3 input applies.
                // AccelerateInterpolator's default curve squares it to .09, which moves 350 by 20
                // × .09 to 351.8. Each 20 ms tick therefore closes 9% of the remaining gap, and
                // motion slows near the target.
                currentDegree = normalizeDegree(currentDegree + ((difference - currentDegree) * interpolator.getInterpolation(((Math.abs(diff) > 1) ? .4f : .3f))));
                compassView.update(currentDegree, 0, 0, 0, -1);
            }

            // Reposts itself every 20 ms even when already on target, so the loop keeps running
            // until paused is set.
            handler.postDelayed(rotateRunnable, 20);
        }
    };

    /**
     * Adds 720 before the modulo so negative inputs down to -720 still land in [0, 360). For
     * example, -90 becomes 630 % 360 = 270.
     */
    private float normalizeDegree(float degree) {
        return (degree + 720) % 360;
    }

    private void initCompass() {
        currentDegree = 0.0f;
        targetDegree = 0.0f;
        interpolator = new AccelerateInterpolator();
        paused = true;
        compassView = rootView.findViewById(R.id.compass_pointer);
    }

    private void initSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without this sensor. onResume and onPause then
        // skip the listener, and the pointer stays at 0.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
    }


    private SensorEventListener sensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            // Negates the azimuth so the dial turns against the device's heading. An azimuth of 90
            // becomes -90, stored as 270.
            float degree = event.values[0] * -1.0f;
            targetDegree = normalizeDegree(degree);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregister when this fragment was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The rotation loop stops on its next tick, and sensor updates stop while the fragment is
        // paused.
        paused = true;
        if (sensor != null)
            sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sensor != null)
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        paused = false;
        // Removing pending posts first keeps only one loop running if onResume comes again before
        // a pending tick has run.
        handler.removeCallbacks(rotateRunnable);
        handler.postDelayed(rotateRunnable, 20);
    }
}
