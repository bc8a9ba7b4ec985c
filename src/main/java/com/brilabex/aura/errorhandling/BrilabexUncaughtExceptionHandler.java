package com.brilabex.aura.errorhandling;

import android.content.Context;

import com.brilabex.aura.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes a crashlog ("crashlog_<time>.txt" in the crash log folder) for an uncaught exception, then
 * hands it to the handler that was the default when this one was made.
 */
public class BrilabexUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mPrevious;

    public BrilabexUncaughtExceptionHandler(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File log = new File(Utils.getCrashlogsDir(mContext), "crashlog_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(log))) {
            writer.println("Thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException ignored) {
            // the crash is still handed on
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
