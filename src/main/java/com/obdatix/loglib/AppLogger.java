/*
 * Logs each message to logcat and appends it, with a timestamp and a level letter, to a file in
 * the app's files directory. Debug messages reach the file only in debug mode; error messages
 * reach it whenever the level set by init is 1 or more.
 */
package com.obdatix.loglib;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app's log: each line goes to logcat and, from level 1 on, to files/qts_log/app.log. */
public class AppLogger {

    private static File logFile;
    private static boolean debug;
    private static int level;

    public static void init(Application application, boolean isDebug, int logLevel, String key) {
        debug = isDebug;
        level = logLevel;
        File dir = new File(application.getFilesDir(), "qts_log");
        // If the directory cannot be made, logFile stays null and every file write is skipped.
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, "app.log");
        }
    }

    public static void d(String msg) {
        Log.d("AppLogger", String.valueOf(msg));
        if (debug) {
            write("D", msg);
        }
    }

    public static void e(String msg) {
        Log.e("AppLogger", String.valueOf(msg));
        write("E", msg);
    }

    /**
     * Synchronized so lines from several threads do not interleave; the file is opened in append
     * mode and closed for each line.
     */
    private static synchronized void write(String tag, String msg) {
        if (logFile == null || level < 1) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + tag + " " + msg + "\n");
        } catch (IOException e) {
            Log.w("AppLogger", e);
        }
    }
}
