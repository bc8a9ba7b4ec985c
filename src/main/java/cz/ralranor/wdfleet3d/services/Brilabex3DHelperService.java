package cz.ralranor.wdfleet3d.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Helper service of the 3D navigation. The app itself never starts it; it only stops it together
 * with its other services (Utils.stopServices), so that none is left running.
 */
public class Brilabex3DHelperService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public static void stopService(Context context) {
    context.stopService(new Intent(context, Brilabex3DHelperService.class));
  }
}
