/*
 * Runs app start-up setup off the main thread as an AsyncTask. It initialises the XHttp SDK with
 * the Application and a base URL, then configures Bugly's upgrade behaviour and starts Bugly.
 * Every Beta setting, including the dialog layout and its lifecycle listener, is assigned before
 * Bugly.init runs. The result is always 0, and onPostExecute adds nothing beyond the superclass.
 */
package com.mm.calendar.util;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.activity.MainTestActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.xuexiang.xhttp2.XHttpSDK;

public class InitTask extends AsyncTask<Void, Integer, Integer> {
    private Application application;

    public InitTask(Application application) {
        this.application = application;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        XHttpSDK.init(application);
        XHttpSDK.setBaseUrl("http://api.example");
        initBugly();
        return 0;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
    }

    private void initBugly() {
        Beta.autoInit = false;
        // 设置是否自动检查更新
        Beta.autoCheckUpgrade = true;
        // 设置是否提示用户升级
        Beta.enableNotification = true;
        // The upgrade dialog may show only while MainTestActivity is in front.
        Beta.canShowUpgradeActs.add(MainTestActivity.class);
        // The upgrade dialog inflates this layout, which must contain a TextView tagged beta_title
        // for the onResume callback below.
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        // Each callback forwards to the handle method for the same stage; all six handle methods
        // are empty, and only onResume does work of its own.
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {

            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                handleCreate(context, view, upgradeInfo);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                handleStart(context, view, upgradeInfo);
            }

            // On every resume, writes the version name with a "V " prefix into the view tagged
            // beta_title, then calls handleResume.
            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                ((TextView) view.findViewWithTag("beta_title")).setText("V " + upgradeInfo.versionName);
                handleResume(context, view, upgradeInfo);
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                handlePause(context, view, upgradeInfo);
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                handleStop(context, view, upgradeInfo);
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                handleDestroy(context, view, upgradeInfo);
            }

            public void handleCreate(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            public void handleStart(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            public void handleResume(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            public void handlePause(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            public void handleStop(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            public void handleDestroy(Context context, View view, UpgradeInfo upgradeInfo) {

            }
        };

        // Runs last, after every Beta field above is set; LogUtil.debug is passed as Bugly's debug
        // flag.
        Bugly.init(application, "YOUR_BUGLY_APP_ID", LogUtil.debug);
    }
}
