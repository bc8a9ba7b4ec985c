/*
 * Tags each OkHttp call passing through this interceptor with one fixed TrafficStats thread tag,
 * so the call's traffic is counted under that tag.
 */
package cz.ralranor.wdfleet3d.utils.network;

import android.net.TrafficStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TrafficStatInterceptor implements Interceptor {

  private final int mTrafficTag;

  public TrafficStatInterceptor(int trafficTag) {
    mTrafficTag = trafficTag;
  }

  /**
   * The finally clears the tag even when proceed throws, so later work on the same pooled thread
   * is not counted under it.
   */
  @Override
  public Response intercept(Chain chain) throws IOException {
    try {
      TrafficStats.setThreadStatsTag(mTrafficTag);
      return chain.proceed(chain.request());
    } finally {
      TrafficStats.clearThreadStatsTag();
    }
  }

}
