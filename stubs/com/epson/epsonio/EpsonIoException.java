// Stand-in for the Epson ePOS-Print SDK (com.epson.epsonio), which is not served: the error a device search reports.
package com.epson.epsonio;

public class EpsonIoException extends Exception {

  public static final int ERR_PARAM = 1;
  public static final int ERR_ILLEGAL = 5;

  private final int mStatus;

  public EpsonIoException(int status) {
    super("Epson I/O status " + status);
    mStatus = status;
  }

  public int getStatus() {
    return mStatus;
  }
}
