// Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which is not served: the error a printer call reports.
package com.epson.eposprint;

public class EposException extends Exception {

  public static final int ERR_PARAM = 1;
  public static final int ERR_OPEN = 2;
  public static final int ERR_CONNECT = 3;
  public static final int ERR_ILLEGAL = 4;

  private final int mErrorStatus;

  public EposException(int errorStatus) {
    super("ePOS error status " + errorStatus);
    mErrorStatus = errorStatus;
  }

  public int getErrorStatus() {
    return mErrorStatus;
  }
}
