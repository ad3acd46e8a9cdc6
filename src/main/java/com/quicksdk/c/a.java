/*
 * Downloads an APK over HTTP on a worker thread into a per-product directory and reports progress
 * and outcome to the caller's Handler. a(url, apkName) checks the target name, streams the body
 * into a time-named temporary file and renames it at end of stream. a() asks the loop to stop, and
 * b() and c() give downloaded and total kilobytes to whoever handles the progress messages.
 * downloading and cancelled are volatile because both threads read and write them.
 */
package com.quicksdk.c;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.k;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * apk下载器
 */
public final class a {
    private static final String TAG = "BaseLib U";
    // 正在下载
    private volatile boolean downloading = false;
    // 取消下载
    private volatile boolean cancelled = false;
    // 临时文件名
    public String tempFileName = "";
    // 文件下载目录
    private String downloadDir = "";

    private Handler handler;
    private Activity activity;
    //文件总长度（KB）
    private int totalKb = 0;
    //已下载长度（KB）
    private int downloadedKb = 0;

    /**
     * activity is assigned before d() runs, since d() may fall back to the activity's cache
     * directory.
     */
    public a(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        downloadDir = d();
    }

    /**
     * 开始下载
     */
    public final void a( final String url, final String apkName) {
        // A call made while a download is running is ignored, not queued; finally clears the flag
        // on every outcome.
        if (downloading) return;
        downloading = true;

        new Thread() {
            @Override
            public final void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // Checked before connecting, so a name like ../x.apk that resolves outside
                    // downloadDir throws IOException and is reported as message 4 with no request
                    // sent.
                    File apkFile = resolveApkFile(downloadDir, apkName);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // An uncompressed body keeps getContentLength equal to the number of bytes
                    // read.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int length = conn.getContentLength();
                    // Whole kilobytes: 5,000,000 bytes gives 4882, and an unknown length of -1
                    // gives 0.
                    totalKb = length / 1024;
                    // Message 2 means c() is set; 3 follows every read, 5 is completion, 6 is
                    // cancellation and 4 is failure with the exception message as obj.
                    handler.sendMessage(handler.obtainMessage(2));
                    is = conn.getInputStream();

                    // 根据时间生成临时文件名
                    tempFileName = System.currentTimeMillis() + ".apk";

                    File file = new File(downloadDir, tempFileName);
                    fos = new FileOutputStream(file);

                    int count = 0;
                    byte[] buf = new byte[512];
                    // cancelled is tested only after each write, so a cancel takes effect once the
                    // read and write in progress finish.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        downloadedKb = count / 1024;
                        handler.sendMessage(handler.obtainMessage(3));
                        // read returns -1 at end of stream, and the temporary file is then renamed
                        // to the checked apk path.
                        if (numread <= 0) {
                            //下载完毕，通知安装
                            file.renameTo(apkFile);
                            handler.sendEmptyMessage(5);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelled);// 点击取消就停止下载
                    if (cancelled) {
                        deleteTempFile();
                        // Reset so this instance can download again after a cancel.
                        cancelled = false;
                        handler.sendEmptyMessage(6);// 取消下载
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "beginDownload ex");
                    ExUtils.printThrowableInfo(ex);
                    //下载失败信息
                    handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
                    deleteTempFile();
                } finally {
                    Log.d(TAG, "download finish");
                    // Runs on every path, closing streams and releasing the connection before
                    // downloading is cleared.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) conn.disconnect();
                    downloading = false;
                }
            }
        }.start();
    }

    /**
     * 取消下载
     */
    public final void a() {
        cancelled = true;
    }

    public final int b() {
        return downloadedKb;
    }

    public final int c() {
        return totalKb;
    }

    private static File resolveApkFile(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        // The trailing separator stops a sibling like /data/dl2 from passing as inside /data/dl.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("invalid apk name: " + name);
        }
        return target;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
        }
    }

    private void deleteTempFile() {
        // Uses the latest tempFileName, so it removes the file of the most recent download on this
        // instance.
        File file = new File(downloadDir, tempFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    //下载目录：外部存储（未挂载时为缓存目录）下的 /k.a()/产品码
    public final String d() {
        String pkg = AppConfig.getInstance().getProductCode();
        String dir = "";
        String app_path = "/" + k.a() + "/" + pkg;
        
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File ext = Environment.getExternalStorageDirectory();
            dir = ext.toString() + app_path;

        } else {
            File cachedir = activity.getCacheDir();
            dir = cachedir.toString() + app_path;
        }

        // Created when missing so later file writes have a directory.
        File sd = new File(dir);
        if (!sd.exists()) {
            sd.mkdirs();
        }
        return dir  ;
    }
    
    
}
