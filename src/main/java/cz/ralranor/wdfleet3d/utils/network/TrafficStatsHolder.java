/*
 * Captures device-wide mobile and total byte counters from TrafficStats as a before/after pair for
 * TrafficStatsSum. Call start before the work and end after it on the same thread, since start
 * sets thread tag 1 and end clears it. When simple logging is off, both return the shared all-zero
 * instance and leave the tag untouched.
 */
package cz.ralranor.wdfleet3d.utils.network;

import android.content.Context;
import android.net.TrafficStats;

import cz.ralranor.wdfleet3d.utils.LogUtils;

public class TrafficStatsHolder {
  /**
   * A sum of two of these is zero in every field.
   */
  private static final TrafficStatsHolder EMPTY = new TrafficStatsHolder();

  private final long rxWifi;
  private final long txWifi;
  private final long rxMobile;
  private final long txMobile;
  private final long rxTotal;
  private final long txTotal;

  private TrafficStatsHolder() {
    this.rxMobile = 0L;
    this.txMobile = 0L;
    this.rxTotal = 0L;
    this.txTotal = 0L;
    this.rxWifi = 0L;
    this.txWifi = 0L;
  }

  /**
   * Counters are device-wide since boot, not limited to this thread or to tagged traffic.
   */
  private TrafficStatsHolder(Context context) {
    this.rxMobile = TrafficStats.getMobileRxBytes();
    this.txMobile = TrafficStats.getMobileTxBytes();
    this.rxTotal = TrafficStats.getTotalRxBytes();
    this.txTotal = TrafficStats.getTotalTxBytes();
    this.rxWifi = -1L;
    this.txWifi = -1L;
  }

  public long getRxMobile() {
    return rxMobile;
  }

  public long getTxMobile() {
    return txMobile;
  }

  public long getRxTotal() {
    return rxTotal;
  }

  public long getTxTotal() {
    return txTotal;
  }

  public static TrafficStatsHolder start(Context context) {
    if (LogUtils.isEnabledSimpleLogging(context)) {
      TrafficStats.setThreadStatsTag(1);
      return new TrafficStatsHolder(context);
    } else {
      return EMPTY;
    }
  }

  public static TrafficStatsHolder end(Context context) {
    if (LogUtils.isEnabledSimpleLogging(context)) {
      TrafficStatsHolder after = new TrafficStatsHolder(context);
      TrafficStats.clearThreadStatsTag();
      return after;
    } else {
      return EMPTY;
    }
  }
}
