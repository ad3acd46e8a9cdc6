/*
 * Collects log entries on a background thread and writes them to a file, and can also echo them to
 * logcat. prepare starts a daemon HandlerThread and a LogHandler that first writes into a
 * log_cache file in the app cache directory. init later switches the writer to a timestamped file
 * and, on the handler thread, copies the cached lines into it. The level methods filter
 * independently: writeLevel for the file and printLevel for logcat. File output goes through
 * messages queued to the handler and is written on its thread, while close queues the writer's
 * close, quits the looper and resets both levels.
 */
package com.alnovio.cooperation.container.util.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    /**
     * Declaration order is the severity order, since the filters compare ordinals: VERBOSE is 0
     * and ERROR is 4.
     */
    enum LogLevel{
        VERBOSE,DEBUG,INFO,WARN,ERROR
    }
    /**
     * Null until prepare succeeds and again after close; writeLog, e(Throwable) and init use it
     * without a check, so prepare must run first.
     */
    private static LogHandler handler;

    /**
     * File threshold: with DEBUG, entries at DEBUG (ordinal 1) and above are queued and VERBOSE is
     * dropped.
     */
    private static LogLevel writeLevel=LogLevel.DEBUG;
    /**
     * Logcat threshold, independent of writeLevel; VERBOSE lets every level through.
     */
    private static LogLevel printLevel=LogLevel.VERBOSE;

    /**
     * Codes that handleMessage switches on to choose between a text entry and a stack trace.
     */
    private static final int MSG_WRITE_LOG =0x111;
    private static final int MSG_WRITE_ERROR =0x112;
    private Logger(){

    }
    /**
     * A second call returns at once while a handler exists. The thread is a daemon so it does not
     * keep the process alive. If creating the cache file or its writer throws, the exception is
     * swallowed and handler stays null.
     */
    public static void prepare(Context mContext){
        if(handler!=null)return;
        HandlerThread handlerThread=new HandlerThread("write_log_thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.setDaemon(true);
        handlerThread.start();
        try {
            File log_cache=new File(mContext.getCacheDir(),"log_cache");
            if(!log_cache.exists()){
                log_cache.createNewFile();
            }
            // The handler runs on the new thread's looper, so handleMessage and posted runnables
            // execute there in queue order.
            handler=new LogHandler(mContext,handlerThread.getLooper(),log_cache);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
    }
    /**
     * Requires a successful prepare; creates dir if needed, then hands the new file to
     * updateLogFile, which redirects later writes and copies the cached lines into it.
     */
    public static void init(File dir){
        // The name is two-digit year, month, day, hour (00-23) and minute joined by underscores.
        // A second init within the same minute reopens that name and truncates it.
        String format=new SimpleDateFormat("yy_MM_dd_HH_mm").format(new Date());
        try {
            if(!dir.exists()){
                dir.mkdirs();
            }
            File logFile=new File(dir,format);
            logFile.createNewFile();
            handler.updateLogFile(logFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Affects later calls only; entries already queued are still written.
     */
    public static void setWriteLevel(LogLevel writeLevel) {
        Logger.writeLevel = writeLevel;
    }
    public static void setPrintLevel(LogLevel printLevel) {
        Logger.printLevel = printLevel;
    }
    public static void close(){
        // Entries already queued are written, then the writer is closed and its thread ends.
        if(handler!=null){
            // Keeping the handler in a local lets the runnable reach it after the static field is
            // cleared below.
            final LogHandler closing=handler;
            closing.post(new Runnable() {
                @Override
                public void run() {
                    closing.pw.close();
                }
            });
            // quitSafely still runs messages already due, including the close posted above, before
            // ending the loop.
            closing.getLooper().quitSafely();
        }
        handler=null;
        // Levels return to their defaults so a later prepare starts again from DEBUG and VERBOSE.
        writeLevel=LogLevel.DEBUG;
        printLevel=LogLevel.VERBOSE;
    }
    /**
     * Writes at INFO to the file only and never prints to logcat.
     */
    public static void writeLog(String TAG ,String msg){
        writeLog(LogLevel.INFO,TAG,msg);
    }
    /**
     * Each of v, d, i, w and e queues the entry for the file and prints it to logcat, each side
     * filtered by its own threshold.
     */
    public static void v(String TAG,String msg){
        writeLog(LogLevel.VERBOSE,TAG,msg);
        printLog(LogLevel.VERBOSE,TAG,msg);
    }
    public static void d(String TAG,String msg){
        writeLog(LogLevel.DEBUG,TAG,msg);
        printLog(LogLevel.DEBUG,TAG,msg);
    }
    public static void i(String TAG,String msg){
        writeLog(LogLevel.INFO,TAG,msg);
        printLog(LogLevel.INFO,TAG,msg);
    }
    public static void w(String TAG,String msg){
        writeLog(LogLevel.WARN,TAG,msg);
        printLog(LogLevel.WARN,TAG,msg);
    }
    public static void e(String TAG,String msg){
        writeLog(LogLevel.ERROR,TAG,msg);
        printLog(LogLevel.ERROR,TAG,msg);
    }
    /**
     * Queues the stack trace without checking writeLevel and without printing to logcat.
     */
    public static void e(Throwable th) {

        Message message = Message.obtain();
        message.what = MSG_WRITE_ERROR;
        message.obj = th;
        handler.sendMessage(message);
    }
    private static void printLog(LogLevel level,String tag,String msg){
        // Example: with printLevel WARN (3), a DEBUG call (1) returns here while ERROR (4) prints.
        if(level.ordinal()<printLevel.ordinal())return;

        switch (level){
            case VERBOSE:
                Log.v(tag,msg);
                break;
            case DEBUG:
                Log.d(tag,msg);
                break;
            case INFO:
                Log.i(tag,msg);
                break;
            case WARN:
                Log.w(tag,msg);
                break;
            case ERROR:
                Log.e(tag,msg);
                break;
        }
    }
    private static void writeLog(LogLevel level,String tag,String msg){
        // Filtering happens on the caller's thread, before any message is built.
        if(level.ordinal()<writeLevel.ordinal())return;
        Message message=Message.obtain();
        message.what=MSG_WRITE_LOG;
        // The LogHolder carries level, tag and text to the handler thread; Message.obtain takes a
        // message from the shared pool.
        message.obj=new LogHolder(level,tag,msg);
        handler.sendMessage(message);
    }
    /**
     * Owns the PrintWriter; handleMessage and the runnables posted here write to it on the looper
     * thread given in the constructor.
     */
    private static class LogHandler extends Handler{
        private PrintWriter pw;
        private Context appContext;

        public LogHandler(Context context,Looper looper, File log_cache) throws FileNotFoundException {
            super(looper);
            // Opening the writer truncates log_cache, so cached entries from an earlier run are
            // lost when prepare runs again.
            pw=new PrintWriter(log_cache);
            // The application context is kept rather than the caller's, so an activity passed to
            // prepare is not retained.
            appContext= context.getApplicationContext();
        }

        /**
         * The field is switched at once on the caller's thread, so messages handled from now on
         * write to logFile. This includes messages queued before this call, which therefore land
         * ahead of the copied cache lines. The old writer is closed and the cache is copied later,
         * on the handler thread.
         */
        public void updateLogFile(final File logFile) throws FileNotFoundException {
            final PrintWriter previous=pw;
            pw=new PrintWriter(logFile);
            post(new Runnable() {
                @Override
                public void run() {
                    // Closing the old writer first flushes anything left for log_cache before the
                    // file is read back.
                    previous.close();
                    try {
                        File log_cache = new File(appContext.getCacheDir(), "log_cache");
                        if (!log_cache.exists()) {
                            // Creating a missing cache makes the copy below read nothing instead
                            // of throwing FileNotFoundException.
                            log_cache.createNewFile();
                        }
                        try (BufferedReader pr = new BufferedReader(new FileReader(log_cache))) {
                            String line;
                            // Each cached line is copied as is; the cache file is not cleared
                            // here.
                            while ((line=pr.readLine())!=null){
                                pw.println(line);
                            }
                            pw.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void handleMessage(Message msg) {
            // A null obj, or an obj of the wrong type for the message code, is ignored.
            Object obj = msg.obj;
            if(obj==null)return;
            switch (msg.what){
                case MSG_WRITE_LOG:
                    if(obj instanceof LogHolder){
                        LogHolder holder=(LogHolder)obj;
                        // Produces one line such as "[WARN]: Net: timeout" for level WARN, tag Net
                        // and message timeout; the flush after each entry keeps the file current.
                        pw.write("[");
                        pw.write(holder.level.toString());
                        pw.write("]");
                        pw.write(": ");
                        pw.write(holder.TAG);
                        pw.write(": ");
                        pw.write(holder.msg);
                        pw.println();
                        pw.flush();
                    }
                    break;
                case MSG_WRITE_ERROR:
                    if(obj instanceof Throwable){
                        Throwable data=(Throwable)obj;
                        data.printStackTrace(pw);
                        pw.flush();
                    }
                    break;
            }

        }
    }
    /**
     * Carrier created per entry on the caller's thread and read once on the handler thread.
     */
    private static class LogHolder{
        LogLevel level;
        String TAG;
        String msg;

        public LogHolder(LogLevel level, String TAG, String msg) {
            this.level = level;
            this.TAG = TAG;
            this.msg = msg;
        }
    }
}
