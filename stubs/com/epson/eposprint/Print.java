// Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which is not served: a printer connection. There is
// no device here: openPrinter accepts the printer that Finder found, and sendData appends each job to the file
// files/epson_printed.txt of the app, which holds everything printed, and shows it on standard output (the paper).
package com.epson.eposprint;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Print {

  public static final int ST_PRINT_SUCCESS = 2;
  public static final String PRINTED_FILE = "epson_printed.txt";

  private final Context mContext;
  private String mDeviceName;
  private StatusChangeEventListener mStatusListener;
  private OfflineEventListener mOfflineListener;

  public Print(Context context) {
    mContext = context;
  }

  public void setStatusChangeEventCallback(StatusChangeEventListener listener) {
    mStatusListener = listener;
  }

  public void setOfflineEventCallback(OfflineEventListener listener) {
    mOfflineListener = listener;
  }

  public void openPrinter(int deviceType, String deviceName, int enabled, int interval, int timeout) throws EposException {
    if (deviceName == null || deviceName.isEmpty()) {
      throw new EposException(EposException.ERR_PARAM);
    }
    if (mDeviceName != null) {
      throw new EposException(EposException.ERR_ILLEGAL);
    }
    mDeviceName = deviceName;
    if (mStatusListener != null) {
      mStatusListener.onStatusChangeEvent(deviceName, ST_PRINT_SUCCESS);
    }
  }

  public void closePrinter() throws EposException {
    if (mDeviceName == null) {
      throw new EposException(EposException.ERR_ILLEGAL);
    }
    mDeviceName = null;
  }

  public void sendData(Builder builder, int timeout, int[] status) throws EposException {
    if (mDeviceName == null) {
      throw new EposException(EposException.ERR_ILLEGAL);
    }
    String job = "=== " + builder.getModel() + " @ " + mDeviceName + " ===\n" + builder.getCommands() + "\n";
    try (FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), PRINTED_FILE), true)) {
      out.write(job.getBytes(StandardCharsets.UTF_8));
      System.out.print(job);
    } catch (IOException e) {
      if (mOfflineListener != null) {
        mOfflineListener.onOfflineEvent(mDeviceName);
      }
      throw new EposException(EposException.ERR_CONNECT);
    }
    if (status != null && status.length > 0) {
      status[0] = ST_PRINT_SUCCESS;
    }
  }
}
