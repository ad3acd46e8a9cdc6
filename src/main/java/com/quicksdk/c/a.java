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
    private static final String b = "BaseLib U";
    // 正在下载
    private volatile boolean e = false;
    // 取消下载
    private volatile boolean f = false;
    // 临时文件名
    public String a_4 = "";
    // 文件下载目录
    private String g = "";

    private Handler d;
    private Activity c;
    //文件总长度（KB）
    private int h = 0;
    //已下载长度（KB）
    private int i = 0;

    public a(Activity activity, Handler handler) {
        this.c = activity;
        this.d = handler;
        g = d();
    }

    /**
     * 开始下载
     */
    public final void a( final String url, final String apkName) {
        if (e) return;
        e = true;

        new Thread() {
            @Override
            public final void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    File apkFile = resolveApkFile(g, apkName);
                    URL mUrl = new URL(url);
                    conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int length = conn.getContentLength();
                    h = length / 1024;
                    d.sendMessage(d.obtainMessage(2));
                    is = conn.getInputStream();

                    // 根据时间生成临时文件名
                    a_4 = System.currentTimeMillis() + ".apk";

                    File file = new File(g, a_4);
                    fos = new FileOutputStream(file);

                    int count = 0;
                    byte[] buf = new byte[512];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        i = count / 1024;
                        d.sendMessage(d.obtainMessage(3));
                        if (numread <= 0) {
                            //下载完毕，通知安装
                            file.renameTo(apkFile);
                            d.sendEmptyMessage(5);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (f == false);// 点击取消就停止下载
                    if (f) {
                        e();
                        f = false;
                        d.sendEmptyMessage(6);// 取消下载
                    }
                } catch (Exception ex) {
                    Log.e(b, "beginDownload ex");
                    ExUtils.printThrowableInfo(ex);
                    //下载失败信息
                    d.sendMessage(d.obtainMessage(4, ex.getMessage()));
                    e();
                } finally {
                    Log.d(b, "download finish");
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) conn.disconnect();
                    e = false;
                }
            }
        }.start();
    }

    /**
     * 取消下载
     */
    public final void a() {
        f = true;
    }

    public final int b() {
        return i;
    }

    public final int c() {
        return h;
    }

    private static File resolveApkFile(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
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

    private void e() {
        File file = new File(g, a_4);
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
        String sdcard = Environment.MEDIA_MOUNTED;
        if (state.equals(sdcard)) {
            File ext = Environment.getExternalStorageDirectory();
            dir = ext.toString() + app_path;

        } else {
            File cachedir = c.getCacheDir();
            dir = cachedir.toString() + app_path;
        }

        File sd = new File(dir);
        if (!sd.exists()) {
            sd.mkdirs();
        }
        return dir  ;
    }
    
    
}
