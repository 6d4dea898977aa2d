/*
 * Drives BrowserActivity through its WebView shadow: URL fixing, page titles, links with other
 * schemes, and APK downloads with storage permission granted or refused. The WebView's clients and
 * download listener are called directly, since Robolectric loads no pages.
 */
package com.mm.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.ivali.calendar.R;
import com.mm.calendar.activity.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static final String APK = "http://api.example/static/calendar.apk";

    @Before
    public void server() throws Exception {
        Host.startServer();
    }

    private BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("mUrl", url);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void browserLoadsTitlesLinksAndDownloadsApks() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // A string that is not a URL makes start() launch nothing.
        BrowserActivity.start(launcher, "not a url");
        assertNull(shadowOf(launcher).getNextStartedActivity());

        BrowserActivity browser = open("www.api.example/static/download.html");
        WebView webView = browser.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://www.api.example/static/download.html", web.getLastLoadedUrl());
        // A page title reported to the WebChromeClient becomes the text of R.id.title.
        web.getWebChromeClient().onReceivedTitle(webView, "下载");
        assertEquals("下载", ((TextView) browser.findViewById(R.id.title)).getText().toString());

        // A weixin: link is not loaded in the page but handed to the system as ACTION_VIEW, with
        // the link as the data.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/chat");
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://dl/chat", view.getDataString());

        // With permission granted and storage mounted, the download must save the file under
        // Download in external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        web.getDownloadListener().onDownloadStart(APK, "", "", "application/vnd.android.package-archive", 13);
        final File apk = new File(Environment.getExternalStorageDirectory(), "Download/calendar.apk");
        // Polled because the download completes asynchronously; 13 is the content length passed to
        // onDownloadStart and also the byte size of the expected text.
        Host.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apk.length() == 13;
            }
        });
        assertEquals("stand-in apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void refusedStoragePermissionOpensTheLinkOutside() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BrowserActivity browser = open("http://api.example/static/download.html");
        shadowOf((WebView) browser.findViewById(R.id.webview)).getDownloadListener()
                .onDownloadStart(APK, "", "", "application/vnd.android.package-archive", 13);
        // The result is delivered by hand with request code 1024, so the activity's handler must
        // react to that code; a denial makes it open the APK link outside with ACTION_VIEW.
        browser.onRequestPermissionsResult(1024, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());
    }
}
