/*
 * In-app web page viewer opened through start with a URL extra. initView reads and normalizes the
 * URL, then initWebView wires the title bar, settings, navigation, progress and download handlers
 * before loading it. A download's details are stored in fields and go through a storage permission
 * request on API 23 and later. The download then finishes in onRequestPermissionsResult via
 * FileUtil.downloadApk. The back key walks the page history before leaving the screen.
 */
package com.mm.calendar.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.base.activity.BaseActivity2;
import com.mm.calendar.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowserActivity extends BaseActivity2 {

    private TextView titleView;
    private WebView webView;
    private String url;
    private String downloadUrl;
    private String contentDisposition;
    private String mimeType;

    /**
     * Starts the viewer only for URLs that URLUtil accepts. Anything else is ignored without
     * feedback, so callers need no checks of their own.
     */
    public static void start(Context context, String url) {
        if (URLUtil.isValidUrl(url)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("mUrl", url);
            context.startActivity(intent);
        }
    }

    /**
     * True when no entry is PERMISSION_DENIED; an empty array also yields true.
     */
    private boolean allGranted(int[] grants) {
        for (int grant : grants) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void normalizeUrl() {
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        if (url.startsWith("www")) {
            url = "http://" + url;
        }
    }

    private void initWebView() {
        // 标题
        titleView = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        // 设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        // 设置加载图片为true
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // 设置dom储存
        settings.setDomStorageEnabled(true);
        // 设置允许js打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The client keeps the previous page's URL as referer, seeded from the start URL, and
        // sends it as the Referer header on each http or https navigation.
        webView.setWebViewClient(new WebViewClient() {
            String referer= url;
            Map<String, String> header =new HashMap<>();
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes are handed as a browsable intent to whatever app can view them,
                // and the WebView itself never loads them. If no app accepts the intent, the
                // exception is swallowed.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent mmIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mmIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector makes the intent resolve only by its
                        // action, category and data.
                        mmIntent.setComponent(null);
                        mmIntent.setSelector(null);
                        mmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        view.getContext().startActivity(mmIntent);
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                } else {
                    // 启用内置缩放控件
                    webView.getSettings().setBuiltInZoomControls(true);
                    header.put("Referer",referer);
                    // Loading the URL here and returning true keeps every web navigation inside
                    // this WebView with the custom header. referer is updated afterwards so the
                    // next hop reports this page.
                    view.loadUrl(url, header);
                    referer=url;
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The WebView is made visible only once a load reaches full progress.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar title follows the page's own title.
                titleView.setText(title);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // The download details go into fields because the permission result arrives later,
                // in a separate callback that needs them.
                downloadUrl = url;
                BrowserActivity.this.contentDisposition = contentDisposition;
                BrowserActivity.this.mimeType = mimetype;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermission();
                } else {
                    FileUtil.downloadApk(BrowserActivity.this, url, contentDisposition, mimetype);
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Downloads at once if writing to storage is already granted. Otherwise it asks for that
     * permission with request code 1024, which onRequestPermissionsResult matches.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        List<String> permissionList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionList.size() == 0) {
            //直接下载
            FileUtil.downloadApk(this, downloadUrl, contentDisposition, mimeType);
        } else {//否则化为String数组请求权限
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            requestPermissions(permissions, 1024);
        }

    }

    /**
     * Steps back in page history when there is any and returns whether it did, so onKeyDown can
     * fall back to the default back handling.
     */
    public boolean goBackIfPossible() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("mUrl");
        }
        // Normalizing must come before initWebView, which captures url as the first referer and
        // loads it.
        normalizeUrl();
        initWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && goBackIfPossible()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        webView.reload();

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted 1024 request downloads through FileUtil with the saved fields. In every other
        // case the download URL is opened with an external ACTION_VIEW intent instead.
        if (requestCode == 1024 && allGranted(grantResults)) {
            FileUtil.downloadApk(this, downloadUrl, contentDisposition, mimeType);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        }
    }
}
