/*
 * Writes every Timber log call to the file wdfleet3d.log in the app's external files directory,
 * appending to what is already there. The instance initializer starts a dedicated looper thread
 * before the constructor opens the file, so writes can be posted from the first log call on. log
 * formats the level on the caller's thread, then posts the actual write to that thread. The file
 * and writer fields are shared between the caller and the logging thread, and restartWriter
 * serializes closing and reopening them.
 */
package cz.ralranor.wdfleet3d.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import timber.log.Timber;

public class FileReportingTree extends Timber.DebugTree {
    private final Context mContext;
    private BufferedWriter mBw;
    private FileWriter mFw;
    private File mFile;
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;

    {
        // Runs before the constructor body, so mHandler exists before restartWriter is first
        // called.
        mHandlerThread = new HandlerThread("LoggingThread");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public FileReportingTree(Context context) {
        mContext = context;
        restartWriter();
    }

    /**
     * Closes the current writers and opens fresh ones; if even printing a close failure throws,
     * the log is still reopened before the error is rethrown.
     */
    public synchronized void restartWriter() {
        try {
            closeWriters();
        } catch (Throwable t) {
            try {
                t.printStackTrace();
            } catch (Throwable e) {
                startApplicationLog();
                throw e;
            }
        }
        startApplicationLog();
    }

    /**
     * Start of writing application log
     */
    private void startApplicationLog() {
        // Opens the file in append mode; on failure the fields are reset to null, so the next
        // posted write fails and triggers another restart.
        try {
            File applicationParentFolder = mContext.getExternalFilesDir(null);
            mFile = new File(applicationParentFolder, "wdfleet3d.log");
            mFw = new FileWriter(mFile, true);
            mBw = new BufferedWriter(mFw);
        } catch (Exception e) {
            Timber.e(e, "Cannot start write Application log");
            closeWriters();
        }
    }

    /**
     * Each writer is nulled in a finally block, so a failing flush or close still leaves the
     * fields ready for reopening.
     */
    private void closeWriters() {
        try {
            if (null != mBw) {//if previous instance is not closed
                mBw.flush();
                mBw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mBw = null;
        }
        try {
            if (null != mFw) {//if previous instance is not closed
                mFw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mFw = null;
        }

        mFile = null;
    }

    /**
     * Replaces DebugTree output entirely, since super.log is never called, so this tree writes
     * only to the file.
     */
    @Override
    protected void log(int priority, final String tag, String message, final Throwable t) {
        final String level;
        switch (priority) {
            case Log.VERBOSE:
                level = "V";
                break;
            case Log.DEBUG:
                level = "D";
                break;
            case Log.INFO:
                level = "I";
                break;
            case Log.WARN:
                level = "W";
                break;
            case Log.ERROR:
                level = "E";
                // Only error entries that have non-empty text get the "Exception: " prefix.
                if (TextsUtils.isNotEmpty(message)) {
                    message = "Exception: " + message;
                }
                break;
            case Log.ASSERT:
                level = "A";
                break;
            default:
                level = "X";
        }

        final String finalMessage = message;

        mHandler.post(() -> {
            try {
                // Reopens the writer if the log file was removed while the app was running.
                if (!mFile.exists())
                    restartWriter();
                // Short messages become one timestamped line; a 5000-character message with three
                // newlines instead becomes four lines, each with its own prefix.
                if (finalMessage.length() < 4000) {
                    mBw.write(TimeUtils.getNowLocalDateTimeAPI() + ": " + level + "/" + tag + ": " + finalMessage + "\n");
                } else {
                    String[] lines = finalMessage.split("\n");
                    for (String line : lines) {
                        mBw.write(TimeUtils.getNowLocalDateTimeAPI() + ": " + level + "/" + tag + ": " + line + "\n");
                    }
                }
                if (null != t) {
                    mBw.write(LogUtils.getMyLogStackTraceString(t));
                }

                mBw.flush();

            } catch (Exception ex) {
                // Any write failure reopens the writers, so the next entry starts on a fresh file
                // handle.
                restartWriter();
                ex.printStackTrace();
            }
        });
    }
}
