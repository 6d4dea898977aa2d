/*
 * Shows a fullscreen splash that fetches a signed ad list, displays the first ad with a
 * five-second skip countdown, and then opens MainTestActivity. The network callback fills adData
 * and sets up the image, its click listener, a delayed jump and the countdown. On an error or a
 * thrown exception the screen jumps after one second instead. skipRequested is shared by both
 * click handlers, the delayed jump and onResume, so the five-second jump is dropped once the user
 * has clicked either view.
 */
package com.mm.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.bean.AdBean;
import com.mm.calendar.util.ImageUtil;
import com.mm.calendar.util.LogUtil;
import com.mm.calendar.util.SignUtil;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.util.List;
import java.util.Random;

/**
 * 启动类
 */
public class SplashActivity extends Activity {
    /**
     * Ad chosen in onSuccess. It is null until a response arrives and stays null on error.
     */
    private AdBean.DataBean adData;
    private ImageView adImage;
    private TextView skipText;
    private SkipCountDownTimer countDownTimer;
    /**
     * Set by a click on the skip text or on the ad. It stops the five-second jump and makes
     * onResume schedule a one-second jump instead.
     */
    private boolean skipRequested;

    class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            skipText.setText("0s 跳过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 4987 ms left shows "4s 跳过".
            skipText.setText(millisUntilFinished / 1000 + "s 跳过");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        adImage = findViewById(R.id.ad);
        skipText = findViewById(R.id.start_skip_count_down);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipRequested = true;
                jumpToMain(adData);
            }
        });
        // Timestamp in whole seconds, for example 12345678 ms gives "12345". The same value is
        // sent as a number and signed as text, so both must come from this one string.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String rawSign = "timestamp=" + timestamp + "&key=YOUR_SIGN_KEY";

        // CallBackProxy parses the body as an AdBean wrapping a list and passes just the list on.
        // A request that takes longer than 5000 ms ends in onError.
        XHttp.post("/api/other/ggg")
                .params("timestamp", Long.parseLong(timestamp))
                .params("sign", SignUtil.sign(rawSign))
                .timeOut(5000L)
                .execute(new CallBackProxy<AdBean<List<AdBean.DataBean>>, List<AdBean.DataBean>>(new SimpleCallBack<List<AdBean.DataBean>>() {
                    @Override
                    public void onError(ApiException exception) {
                        // No ad was chosen, so adData is still null and the jump comes after one
                        // second.
                        scheduleJump(adData);
                    }

                    @Override
                    public void onSuccess(List<AdBean.DataBean> dataBeanList) throws Throwable {

                        try {
                            int index = 0;
                            if (dataBeanList.size() > 1) {
                                Random random = new Random();
                                // the drawn value is not used, the first ad is always shown
                                random.nextInt(dataBeanList.size() - 1);
                            }
                            LogUtil.log("随机数哈哈----->" + index);
                            // An empty list makes get(0) throw, and a null list throws one step
                            // earlier. The catch below turns both into the one-second jump.
                            adData = dataBeanList.get(index);
                            ImageUtil.loadImage(SplashActivity.this, adData.getLogo1(), adImage, 0, 0);
                            adImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    skipRequested = true;
                                    // skipRequested stops the five-second jump while the browser
                                    // is open. onResume then schedules the jump when the user
                                    // comes back.
                                    BrowserActivity.start(SplashActivity.this, adData.getLink());
                                }
                            });
                            // Jumps to main after five seconds, matching the countdown, unless a
                            // click has already set skipRequested.
                            adImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!skipRequested) {
                                        jumpToMain(adData);
                                    }
                                }
                            }, 5000);
                            skipText.setText("5s 跳过");
                            skipText.setVisibility(View.VISIBLE);
                            countDownTimer = new SkipCountDownTimer(5000, 1000);
                            countDownTimer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            scheduleJump(adData);
                        }
                    }
                }) {

                });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer write to skipText after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after a click. For the ad click this is the return from the browser, which
        // then leads to main after one second.
        if (skipRequested) {
            scheduleJump(adData);
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Posts on adImage, so adImage must be set before any call. It waits 1000 ms before calling
     * jumpToMain.
     */
    private void scheduleJump(final AdBean.DataBean data) {
        adImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToMain(data);
            }
        }, 1000);
    }

    private void jumpToMain(AdBean.DataBean data) {
        // finish() removes the splash, so pressing back in main does not return here.
        startActivity(new Intent(this, MainTestActivity.class));
        finish();
    }


}
