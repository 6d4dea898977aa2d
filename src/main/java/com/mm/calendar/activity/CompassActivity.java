/*
 * Direction finder that spins a compass dial toward the orientation sensor heading and moves a
 * level bubble with the device tilt. The sensor listener only stores the target heading and
 * repositions the bubble. A Handler task running every 20 ms eases currentAzimuth toward that
 * target and redraws CompassView with the three direction indexes and the chosen one. The radio
 * group picks which of the three directions from the passed YellowBean2.DataBean is described and
 * marked. onResume starts both the listener and the task, and onPause stops them.
 */
package com.mm.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.bean.YellowBean2;
import com.mm.calendar.view.CompassView;
import com.mm.calendar.view.PlaneView;

public class CompassActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Day data passed by start. It is read in onCreate before initViews, because checking the
     * first radio button there already calls onCheckedChanged, which reads it.
     */
    YellowBean2.DataBean bean;
    private ImageView caishenArrow;
    private ImageView fushenArrow;
    private ImageView xishenArrow;
    private RadioGroup radioGroup;
    private TextView directionText;
    private TextView detailText;

    private TextView titleView;
    CompassView compassView;
    private AccelerateInterpolator interpolator;
    private boolean paused;
    /**
     * currentAzimuth is the angle drawn now and targetAzimuth is the latest sensor reading; both
     * are kept in [0, 360).
     */
    private float currentAzimuth;
    private float targetAzimuth;

    private SensorManager sensorManager;
    private Sensor sensor;

    private int caishenIndex;
    private int fushenIndex;
    private int xishenIndex;
    private PlaneView bubbleView;
    private final float scale = 1.0f;

    // 角度收敛到[0,360)
    private float normalizeAngle(float angle) {
        // Adding 720 keeps the remainder non-negative for inputs down to -720; e.g. -30 gives 690
        // % 360 = 330.
        return (angle + 720) % 360;
    }

    protected final Handler handler = new Handler();
    /**
     * Index of the selected radio option (0, 1 or 2), passed to CompassView.update.
     */
    private int checkedDirection = 0;
    /**
     * Tilt in degrees that moves the bubble a full half-range away from the centre.
     */
    private int sensitivity = 50;


    /**
     * Maps a direction name to a clockwise slot starting at north: north is 0, northeast 1, east
     * 2, and so on to northwest 7. Unrecognized names fall to 0, like north.
     */
    private int directionToIndex(String direction) {
        switch (direction) {
            case "东北":
                return 1;
            case "正东":
                return 2;
            case "东南":
                return 3;
            case "正南":
                return 4;
            case "西南":
                return 5;
            case "正西":
                return 6;
            case "西北":
                return 7;
            case "正北":
            default:
                return 0;
        }
    }

    private void initViews() {
        // paused starts true so the rotate task does nothing until onResume clears it.
        currentAzimuth = targetAzimuth = 0.0f;
        interpolator = new AccelerateInterpolator();
        paused = true;

        compassView = findViewById(R.id.compass_pointer);

        findViewById(R.id.back).setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setCompoundDrawables(null, null, null, null);
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);


        radioGroup = findViewById(R.id.radioGroup);
        caishenArrow = findViewById(R.id.caishen_up);
        fushenArrow = findViewById(R.id.fushen_up);
        xishenArrow = findViewById(R.id.xishen_up);
        directionText = findViewById(R.id.fangwei);
        detailText = findViewById(R.id.detail);

        bubbleView = findViewById(R.id.pv_bubble);

        titleView.setText("财喜罗盘");
        radioGroup.setOnCheckedChangeListener(this);
        RadioButton caishen = findViewById(R.id.caishen);
        // Checking this button fires onCheckedChanged, so the text views and arrows must already
        // be found above.
        caishen.setChecked(true);
    }

    public static void start(Context context, YellowBean2.DataBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(context, CompassActivity.class);
        intent.putExtra("mDataBean", bean);
        context.startActivity(intent);
    }

    /**
     * Places the bubble from pitch (values[1]) and roll (values[2]). The offset from the centre is
     * tilt / sensitivity times the half free range; e.g. width 200, plane 40 and roll 25 give 80 +
     * 25/50*80 = 120. Positions farther from the centre than the radius are pulled back onto the
     * circle along the same direction.
     */
    private void updateBubble(SensorEvent sensorEvent) {
        float[] values = sensorEvent.values;
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float y = values[1];
            float x = values[2];
            final int horizontalPoint = (bubbleView.background.getWidth() - bubbleView.plane.getWidth()) / 2;
            final int verticalPoint = (bubbleView.background.getHeight() - bubbleView.plane.getHeight()) / 2;
            int nowHorizontalPoint = horizontalPoint +  (int) (x / sensitivity * ((bubbleView.background.getWidth() - bubbleView.plane.getWidth()) / 2));
            int nowVerticalPoint = verticalPoint + (int) (y / sensitivity * ((bubbleView.background.getHeight() - bubbleView.plane.getHeight()) / 2));

            // The distance from the centre uses the height-based centre for both axes, so the
            // background is treated as square.
            float actuallyDistance = (float) Math.sqrt((nowHorizontalPoint - (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2))
                    * (nowHorizontalPoint - (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2)) + (nowVerticalPoint - (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2))
                    * (nowVerticalPoint - (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2)));
            int botton = bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2;
            if (actuallyDistance < botton) {
                bubbleView.planeX = nowHorizontalPoint;
                bubbleView.planeY = nowVerticalPoint;
            } else {
                // Scales the offset vector to length botton and adds the centre back, so the
                // bubble sits on the rim; e.g. radius 80 and distance 100 keep 80% of each offset.
                float taOriginalTargetAbscissa = (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2)
                        * (nowHorizontalPoint - (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2)) / actuallyDistance + (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2);
                float taOriginalTargetOrdinate = (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2)
                        * (nowVerticalPoint - (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2)) / actuallyDistance + (bubbleView.background.getHeight() / 2 - bubbleView.plane.getHeight() / 2);
                bubbleView.planeX = taOriginalTargetAbscissa;
                bubbleView.planeY = taOriginalTargetOrdinate;
            }
            bubbleView.postInvalidate();
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The heading is negated so the dial turns opposite to the device, then normalized
            // into [0, 360).
            float value = -1f * event.values[0];
            targetAzimuth = normalizeAngle(value);
            updateBubble(event);
        }
    };

    private void initSensor() {
        //传感器管理器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Criteria provider = new Criteria();
        provider.setAccuracy(Criteria.ACCURACY_FINE); //设置为最大精度
        provider.setAltitudeRequired(false); //不获取海拔信息
        provider.setBearingRequired(false); //不获取方位信息
        provider.setCostAllowed(true); //是否允许付费
        provider.setPowerRequirement(Criteria.POWER_LOW); //低耗电

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        bean = (YellowBean2.DataBean) getIntent().getSerializableExtra("mDataBean");
        initViews();
        initSensor();

        // Direction names are converted to dial slots once, since they do not change while this
        // screen is open.
        caishenIndex = directionToIndex(bean.getCaishen());
        fushenIndex = directionToIndex(bean.getFushen());
        xishenIndex = directionToIndex(bean.getXishen());
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // A device may lack the sensor, in which case no listener is registered or removed.
        if (sensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensor != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        paused = false;
        // Removing any pending run first keeps a single 20 ms loop even if onResume is called
        // again.
        handler.removeCallbacks(rotateTask);
        handler.postDelayed(rotateTask, 20);
    }

    protected Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop while paused; onResume restarts it.
            if (compassView == null || paused) {
                return;
            }
            if (currentAzimuth != targetAzimuth) {
                // 走最短的旋转方向，减少指针跨度
                float target = targetAzimuth;
                // Shifting the target by 360 takes the shorter way round; e.g. current 350 and
                // target 10 give target 370, a step of +20 instead of -340.
                if (target - currentAzimuth > 180) {
                    target -= 360;
                } else if (target - currentAzimuth < -180) {
                    target += 360;
                }
                float delta = target - currentAzimuth;
                if (Math.abs(delta) > 1) {
                    delta = delta > 0 ? 1 : -1;
                }
                // delta is clamped to ±1, so the interpolator input is 0.3 and
                // AccelerateInterpolator returns 0.09. Each tick therefore covers 9% of the
                // remaining gap; e.g. 350 heading toward 370 moves to 351.8.
                currentAzimuth = normalizeAngle(currentAzimuth + (target - currentAzimuth) * interpolator.getInterpolation(Math.abs(delta) > 1 ? scale * 0.4f : scale * 0.3f));
                // The view is redrawn only while the two angles differ, but the task reposts
                // itself either way.
                compassView.update(currentAzimuth, caishenIndex, fushenIndex, xishenIndex, checkedDirection);
            }
            handler.postDelayed(rotateTask, 20);
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Selecting caishen or fushen breaks out to the line below that hides the xishen arrow.
        // The xishen case shows its own arrow and returns before reaching that line.
        switch (i) {
            case R.id.caishen:
                checkedDirection = 0;
                detailText.setText(R.string.caishen_tipstr);
                directionText.setText("今天的财神方位在 " + bean.getCaishen());
                caishenArrow.setVisibility(View.VISIBLE);
                fushenArrow.setVisibility(View.INVISIBLE);
                break;
            case R.id.fushen:
                checkedDirection = 1;
                detailText.setText(R.string.fushen_tipstr);
                directionText.setText("今天的福神方位在 " + bean.getFushen());
                caishenArrow.setVisibility(View.INVISIBLE);
                fushenArrow.setVisibility(View.VISIBLE);
                break;
            case R.id.xishen:
                checkedDirection = 2;
                detailText.setText(R.string.xishen_tipstr);
                directionText.setText("今天的喜神方位在 " + bean.getXishen());
                caishenArrow.setVisibility(View.INVISIBLE);
                fushenArrow.setVisibility(View.INVISIBLE);
                xishenArrow.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        xishenArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }
}
