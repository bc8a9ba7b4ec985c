// Stand-in for the Epson ePOS-Print SDK (com.epson.epsonio): a printer that Finder found.
package com.epson.epsonio;

public class DeviceInfo {

  private final int mDeviceType;
  private final String mDeviceName;
  private final String mPrinterName;

  public DeviceInfo(int deviceType, String deviceName, String printerName) {
    mDeviceType = deviceType;
    mDeviceName = deviceName;
    mPrinterName = printerName;
  }

  public int getDeviceType() {
    return mDeviceType;
  }

  public String getDeviceName() {
    return mDeviceName;
  }

  public String getPrinterName() {
    return mPrinterName;
  }
}
