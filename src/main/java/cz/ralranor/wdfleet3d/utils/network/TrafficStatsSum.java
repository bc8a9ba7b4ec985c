/*
 * Turns two TrafficStatsHolder snapshots into per-direction byte deltas, deriving Wi-Fi traffic as
 * total minus mobile.
 */
package cz.ralranor.wdfleet3d.utils.network;

public class TrafficStatsSum {
  private final long rxWifi;
  private final long txWifi;
  private final long rxMobile;
  private final long txMobile;
  private final long rxTotal;
  private final long txTotal;

  /**
   * Example: rx total 1000 to 1500 and mobile 200 to 300 give rxMobile 100, rxTotal 500 and rxWifi
   * 400. Passing the later snapshot as before makes the results negative.
   */
  public TrafficStatsSum(TrafficStatsHolder before, TrafficStatsHolder after) {
    this.rxMobile = after.getRxMobile() - before.getRxMobile();
    this.rxTotal = after.getRxTotal() - before.getRxTotal();
    this.rxWifi = rxTotal - rxMobile;
    this.txMobile = after.getTxMobile() - before.getTxMobile();
    this.txTotal = after.getTxTotal() - before.getTxTotal();
    this.txWifi = txTotal - txMobile;
  }

  public long getRxMobile() {
    return rxMobile;
  }

  public long getTxMobile() {
    return txMobile;
  }

  public long getRxWifi() {
    return rxWifi;
  }

  public long getTxWifi() {
    return txWifi;
  }
}
