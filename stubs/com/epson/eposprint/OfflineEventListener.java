// Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint): callback for a printer going offline.
package com.epson.eposprint;

public interface OfflineEventListener {
  void onOfflineEvent(String deviceName);
}
