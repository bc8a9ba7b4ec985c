package cz.ralranor.wdfleet3d;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The device's one location service: every context's LocationManager is the application's. Robolectric gives each
 * context (activity, service) a LocationManager of its own, so a GPS fix given to the application's was never the
 * last known location of a screen's (a stop action's or a route start's position stayed 0, 0).
 */
@Implements(className = "android.app.ContextImpl")
public class DeviceLocationShadow extends ShadowContextImpl {

    @RealObject
    private Context realContext;

    @Override
    @Implementation
    protected Object getSystemService(String name) {
        Application app = RuntimeEnvironment.getApplication();
        if (Context.LOCATION_SERVICE.equals(name) && app != null && app.getBaseContext() != realContext) {
            return app.getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
