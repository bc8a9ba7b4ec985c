// Stand-in for the Epson ePOS-Print SDK (com.epson.epsonio), which is not served: the printer search. There is no
// network or Bluetooth device here, so a started search finds the one printer stand-in (see eposprint.Print).
package com.epson.epsonio;

import android.content.Context;

public class Finder {

  public static final int DEV_TYPE_TCP = 257;
  public static final int DEV_TYPE_BLUETOOTH = 258;

  private static int sDeviceType;

  public static synchronized void start(Context context, int deviceType, String filter) throws EpsonIoException {
    if (context == null || (deviceType != DEV_TYPE_TCP && deviceType != DEV_TYPE_BLUETOOTH)) {
      throw new EpsonIoException(EpsonIoException.ERR_PARAM);
    }
    sDeviceType = deviceType;
  }

  public static synchronized DeviceInfo[] getDeviceInfoList(int filter) throws EpsonIoException {
    if (sDeviceType == 0) {
      throw new EpsonIoException(EpsonIoException.ERR_ILLEGAL);
    }
    String name = sDeviceType == DEV_TYPE_TCP ? "127.0.0.1" : "00:01:90:00:00:01";
    return new DeviceInfo[] { new DeviceInfo(sDeviceType, name, "TM-P20") };
  }

  public static synchronized void stop() throws EpsonIoException {
    if (sDeviceType == 0) {
      throw new EpsonIoException(EpsonIoException.ERR_ILLEGAL);
    }
    sDeviceType = 0;
  }
}
