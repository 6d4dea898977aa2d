/*
 * Downloads a file whose guessed name ends in .apk from a URL into the Download folder on external
 * storage, and checks whether that storage is mounted. downloadApk returns at once while the copy
 * runs on a new background thread. Failures there are only printed, and no result reaches the
 * caller.
 */
package com.mm.calendar.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;

/**
 * @Description 文件处理的工具类
 */
public class FileUtil {
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static int defaultSize = 144;
    private static String cachedPath = null;
    public static void downloadApk(Context context, String url, String contentDisposition, String mimeType) {
        if(!isSdCardMounted()) {
            return;
        }
        try {
            //真实的文件名称
            String realFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            //获取内置SD卡路径
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            // The folder is created before the extension check, so it can exist even when nothing
            // is downloaded.
            String dirName = "Download";
            File f = new File(sdPath + dirName + File.separator);
            if (!f.exists()) {
                f.mkdir();
            }

            if(!realFileName.endsWith(".apk")) {
                //只能下载apk文件
                return;
            }
            // A file that already has this name is overwritten by the FileOutputStream.
            final File target = new File(f, realFileName);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8192-byte chunks until read returns -1 at the end of the
                        // stream; try-with-resources closes both streams even after an error.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }catch (Exception e) {
            e.printStackTrace();
        }


    }
    public static boolean isSdCardMounted() {
        try {
            String status = Environment.getExternalStorageState();
            // Any other state, including read-only mounting, counts as not mounted.
            return status.equals(Environment.MEDIA_MOUNTED);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
