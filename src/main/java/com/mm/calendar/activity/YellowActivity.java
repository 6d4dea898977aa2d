/*
 * Shows the almanac entries for one day and a compass pointer driven by the orientation sensor.
 * The day's data is requested from the presenter in initView, by the reload button and by the date
 * picker. It comes back through showYellowData, which fills the text views and the hour list. The
 * compass is a 20 ms loop on handler that eases currentAzimuth toward targetAzimuth, which the
 * sensor listener updates. onResume registers the listener and starts the loop; onPause
 * unregisters it and sets paused, which ends the loop.
 */
package com.mm.calendar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.ivali.calendar.R;
import com.mm.calendar.DateDialogCallback;
import com.mm.calendar.adapter.ShichenAdapter;
import com.mm.calendar.bean.YellowBean2;
import com.mm.calendar.contract.YellowContract;
import com.mm.calendar.group.StickyHeaderDecoration;
import com.mm.calendar.group.GroupRecyclerView;
import com.mm.calendar.model.YellowModel;
import com.mm.calendar.presenter.YellowPresenter;
import com.mm.calendar.view.CompassView;
import com.mm.calendar.view.LunarCalendarDialog;

import me.jessyan.autosize.internal.CancelAdapt;

import qyh.androidprojecthelper.base.BaseActivity;

public class YellowActivity extends BaseActivity<YellowPresenter, YellowModel> implements View.OnClickListener, YellowContract.YellowView, CancelAdapt {


    private ShichenAdapter yellowAdapter;


    private CompassView compassView;
    private GroupRecyclerView recyclerView;

    private ScrollView scrollView;


    Calendar calendar;
    /**
     * Date passed through the intent, 0 when an extra is missing. The reload button asks the
     * presenter for this date again.
     */
    int curYear, curMonth, curDay;

    private TextView title;
    private TextView lunar;
    private TextView lunarYear;
    private TextView week;
    private TextView yi;
    private TextView ji;
    private TextView chongsha;
    private TextView wuxing;
    private TextView suici;
    private TextView baiji;
    private TextView caishen;
    private TextView xishen;
    private TextView fushen;
    private TextView jishen;
    private TextView taishen;
    private TextView xiongshen;
    /**
     * Built on the first showDatePicker call and reused afterwards.
     */
    protected LunarCalendarDialog datePickerDialog;


    /**
     * The Calendar goes in as a serializable extra and must be supplied, since initView reads its
     * year, month and day without a null check.
     */
    public static void start(Context context, int year, int month, int day, Calendar calendar) {
        Intent starter = new Intent(context, YellowActivity.class);
        starter.putExtra("curYear", year);
        starter.putExtra("curMonth", month);
        starter.putExtra("curDay", day);
        starter.putExtra("calendar", calendar);
        context.startActivity(starter);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_bt).setOnClickListener(this);

        findViewById(R.id.compass_layout).setOnClickListener(this);

        scrollView = findViewById(R.id.scrollView);
        title = findViewById(R.id.title);
        title.setOnClickListener(this);
        lunar = findViewById(R.id.lunar);
        lunarYear = findViewById(R.id.lunarYear);
        week = findViewById(R.id.week);
        yi = findViewById(R.id.yi);
        ji = findViewById(R.id.ji);
        chongsha = findViewById(R.id.chongsha);
        wuxing = findViewById(R.id.wuxing);
        suici = findViewById(R.id.suici);
        baiji = findViewById(R.id.baiji);
        caishen = findViewById(R.id.caishen);
        xishen = findViewById(R.id.xishen);
        fushen = findViewById(R.id.fushen);
        jishen = findViewById(R.id.jishen);
        taishen = findViewById(R.id.taishen);
        xiongshen = findViewById(R.id.xiongshen);

        recyclerView = findViewById(R.id.recyclerView);
        // Vertical scrolling is turned off so the hour list does not scroll by itself and the
        // outer ScrollView moves the whole page.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }
        );
        recyclerView.addItemDecoration(new StickyHeaderDecoration());
        yellowAdapter = new ShichenAdapter(this);
        recyclerView.setAdapter(yellowAdapter);

        initCompass();
        initSensor();

        Intent intent = getIntent();
        calendar = (Calendar) intent.getSerializableExtra("calendar");
        curYear = intent.getIntExtra("curYear", 0);
        curMonth = intent.getIntExtra("curMonth", 0);
        curDay = intent.getIntExtra("curDay", 0);
        // The first load uses the Calendar's date, not the separate ints; the reload button uses
        // the ints.
        mPresenter.loadData(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        week.setText(calendar.getWeekStr());


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yellow;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on the compass area are received but do nothing.
            case R.id.compass_layout:
                break;
            case R.id.right_bt:
                mPresenter.loadData(curYear, curMonth, curDay);
                break;
            case R.id.title:
                showDatePicker(new DateDialogCallback() {
                    @Override
                    public void onDateDialogAction(java.util.Calendar date, Dialog dialog) {
                        int year = date.get(java.util.Calendar.YEAR);
                        // java.util.Calendar months start at 0, so MONTH 2 becomes 3 before
                        // loadData.
                        int month = date.get(java.util.Calendar.MONTH) + 1;
                        int day = date.get(java.util.Calendar.DAY_OF_MONTH);
                        dialog.dismiss();
                        mPresenter.loadData(year, month, day);
                    }});
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }


    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showYellowData(YellowBean2.DataBean dataBean) {
        // A null result leaves the previous day's data on screen.
        if (dataBean == null) {
            return;
        }
        lunar.setText(dataBean.getLunar_month_chinese() + dataBean.getLunar_day_chinese());
        lunarYear.setText(dataBean.getGanzhi_year() + dataBean.getAnimal() + "年 " + dataBean.getGanzhi_month()
                + "月 " + dataBean.getGanzhi_day() + "日 ");
        week.setText(dataBean.getWeek_name());
        title.setText(dataBean.getYear() + "年" + dataBean.getMonth() + "月");
        yi.setText(dataBean.getYi());
        ji.setText(dataBean.getJi());
        chongsha.setText(dataBean.getChongsha());
        wuxing.setText(dataBean.getWuxing());
        suici.setText(dataBean.getGanzhi_year() + "年 " + dataBean.getGanzhi_month() + "月 " + dataBean.getGanzhi_day() + "日");
        baiji.setText(dataBean.getBaiji());
        caishen.setText(dataBean.getCaishen());
        xishen.setText(dataBean.getXishen());
        fushen.setText(dataBean.getFushen());
        jishen.setText(dataBean.getJishen());
        taishen.setText(dataBean.getTaishen());
        xiongshen.setText(dataBean.getXiongshen());

        yellowAdapter.setShichenList(dataBean.getShichen());
        recyclerView.notifyDataSetChanged();
        // Scrolls back to the top so a newly loaded day starts from its first section.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Starts with both angles at 0 and paused set, so the loop does nothing until onResume clears
     * it.
     */
    private void initCompass() {
        currentAzimuth = 0f;
        targetAzimuth = 0f;
        interpolator = new AccelerateInterpolator();
        paused = true;
        compassView = findViewById(R.id.compass_pointer);
    }


    private SensorManager sensorManager;
    private Sensor rotationSensor;

    // compass
    private final float smoothFactor = 1.0f;
    /**
     * Angle the pointer shows now, kept within 0 to 360 by normalizeAngle.
     */
    private float currentAzimuth;
    /**
     * Latest sensor angle, written by sensorListener and read by the loop.
     */
    private float targetAzimuth;
    private AccelerateInterpolator interpolator;

    /**
     * While this is true, the runnable returns without posting itself again, so the loop stops.
     */
    private boolean paused;

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Uses the orientation sensor type. When the device has none this is null, onPause and
        // onResume skip the listener, and the pointer stays at its last angle.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
    }

    /**
     * Created on the main thread during construction, so the loop and its view updates run on the
     * main thread.
     */
    protected final Handler handler = new Handler();

    protected Runnable compassRunnable = new Runnable() {
        @Override
        public void run() {

            if (compassView == null || paused) {
                return;
            }
            // No update while the pointer already matches the target, but the loop still posts
            // itself again below.
            if (currentAzimuth != targetAzimuth) {
                float to = targetAzimuth;
                // Turns the short way round: current 10 and target 350 differ by 340, so the
                // target becomes -10 and the pointer moves back through 0.
                if (to - currentAzimuth > 180) {
                    to -= 360;
                } else if (to - currentAzimuth < -180) {
                    to += 360;
                }

                float offset = to - currentAzimuth;
                // The offset is clamped to ±1, so in the example -20 becomes -1 and 0.3 is picked
                // below.
                if (Math.abs(offset) > 1) {
                    offset = offset > 0 ? 1 : -1;
                }

                // Each step covers a share of the remaining distance. The default
                // AccelerateInterpolator squares its input, so 0.3 gives 0.09, and the example
                // moves from 10 by (-10 - 10) × 0.09 = -1.8 to 8.2.
                currentAzimuth += (to - currentAzimuth) * interpolator.getInterpolation(Math.abs(offset) > 1 ? 0.4f : 0.3f);
                // Brings an angle that crossed 0 back into range, for example -1.8 becomes 358.2.
                currentAzimuth = normalizeAngle(currentAzimuth);
                compassView.update(currentAzimuth, 0, 0, 0, -1);
            }
            // Reposts itself every 20 ms until paused is set.
            handler.postDelayed(compassRunnable, 20);
        }
    };

    /**
     * Adding 720 keeps the left operand non-negative for angles down to -720, so the result lies
     * in 0 to 360: -90 gives 630 % 360 = 270.
     */
    private float normalizeAngle(float angle) {
        return (angle + 720) % 360;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Guarded because the listener was only registered when the sensor exists.
        if (rotationSensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (rotationSensor != null) {

            sensorManager.registerListener(
                    sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        paused = false;
        // Removes any pending run first, so repeated resumes never leave two loops posting in
        // parallel.
        handler.removeCallbacks(compassRunnable);
        handler.postDelayed(compassRunnable, 20);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The heading is negated so the pointer turns against the device: 90 becomes -90,
            // stored as 270.
            float azimuth = event.values[0] * -1;
            targetAzimuth = normalizeAngle(azimuth);
        }
    };


    /**
     * The callback is bound only when the dialog is first built; later calls reuse that dialog and
     * its first callback. A call while the dialog is showing closes it; otherwise the dialog is
     * shown and then reset.
     */
    protected void showDatePicker(DateDialogCallback callback) {
        if (datePickerDialog == null) {
            datePickerDialog = new LunarCalendarDialog(mContext, callback);
        }

        if (datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        } else {
            datePickerDialog.setCancelable(true);
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.show();
            datePickerDialog.reset();
        }
    }
}
