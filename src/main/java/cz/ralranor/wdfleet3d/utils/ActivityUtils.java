/*
 * Static helpers that log activity starts and finishes and decide how to move between screens that
 * extend BrilabexBaseActivity. The central finishAndStartActivity reads the source's
 * "from_brilabex_class" extra through isSourceFromBrilabexActivity and writes that extra into the
 * target intent. It then picks a plain start or a task-stack start under the target's parent, and
 * either finishes the source, hands the start to the source through finishWithPayload, or posts it
 * on the EventBus in an EventFinishActivity. Other helpers launch navigation, turn files into
 * FileProvider URIs and grant URI permissions to activities that resolve an intent.
 */
package cz.ralranor.wdfleet3d.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.activities.NavigationActivity;
import cz.ralranor.wdfleet3d.ui.activities.BrilabexBaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class ActivityUtils {

    /**
     * Logs the target component's short class name, or the action when there is no component, and
     * then any extras.
     */
    private static void logOperation(Context context, Intent intent) {
        if (intent.getComponent() != null) {
            Timber.i("Class %s launch component %s", context.getClass().getSimpleName(),
                    intent.getComponent().getShortClassName());
        } else if (intent.getAction() != null) {
            Timber.i("Class %s launch action %s", context.getClass().getSimpleName(),
                    intent.getAction());
        }

        logExtras(intent);
    }

    public static void logExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Timber.i(bundle.toString());
        }
    }

    /**
     * The Class and Fragment overloads funnel into logOperation before starting, so every launch
     * through these helpers is logged.
     */
    public static void startActivity(Context context, Class clazz) {
        startActivity(context, new Intent(context, clazz));
    }

    public static void startActivity(Context context, Intent intent) {
        logOperation(context, intent);
        context.startActivity(intent);
    }

    public static void startActivity(Fragment fragment, Intent intent) {
        logOperation(fragment.getContext(), intent);
        fragment.startActivity(intent);
    }

    /**
     * Finish activity
     *
     * @param activity finished activity
     */
    public static void finishActivity(Activity activity) {
        finishActivity(activity, false);
    }

    /**
     * Finish activity, with affinity also the activities below it in the task
     *
     * @param activity finished activity
     */
    public static void finishActivity(Activity activity, boolean finishWithAffinity) {
        if (finishWithAffinity) {
            Timber.i("Activity %s finishing wih affinity", activity.getClass().getSimpleName());
            activity.finishAffinity();
        } else {
            Timber.i("Activity %s finishing", activity.getClass().getSimpleName());
            activity.finish();
        }
    }

    /**
     * finishAndRemoveTask finishes the activity and also removes its whole task.
     */
    public static void finishActivityAndRemoveTask(Activity activity) {
        Timber.i("Activity %s finishing and removing Task", activity.getClass().getSimpleName());
        activity.finishAndRemoveTask();
    }

    /**
     * Finish activity and send resultCode to the activity which started it
     *
     * @param activity   finished activity
     * @param resultCode result code passed to the calling activity
     */
    public static void finishActivity(Activity activity, int resultCode) {
        Timber.i("Activity %s finishing", activity.getClass().getSimpleName());
        Timber.i("Result code: %d", resultCode);
        activity.setResult(resultCode);
        activity.finish();
    }

    /**
     * Finish activity and send resultCode to the activity which started it
     *
     * @param activity   finished activity
     * @param resultCode result code passed to the calling activity
     */
    public static void finishActivity(Activity activity, int resultCode, Intent data) {
        Timber.i("Activity %s finishing", activity.getClass().getSimpleName());
        Timber.i("Result code: %d", resultCode);
        logExtras(data);
        activity.setResult(resultCode, data);
        activity.finish();
    }

    public static void finishAndStartActivity(Activity startingActivity, Intent startIntent) {
        finishAndStartActivity(startingActivity, startIntent, false);
    }

    public static void finishAndStartActivity(Activity startingActivity, Intent startIntent, boolean keepSourceActivity) {
        finishAndStartActivity(startingActivity, startIntent, keepSourceActivity, false);
    }

    /**
     * Needs an explicit component in startIntent. Without one the class name is empty,
     * Class.forName fails, and the method logs the failure and returns without starting or
     * finishing anything.
     */
    public static void finishAndStartActivity(Activity startingActivity, Intent startIntent, boolean keepSourceActivity, boolean needFinishWithAffinity) {

        ComponentName component = startIntent.getComponent();

        String targetClassname = component != null ? component.getClassName() : "";

        Class targetClass = null;
        try {
            targetClass = Class.forName(targetClassname);
        } catch (ClassNotFoundException e) {
            Timber.e(e, "Cannot retrive class for name");
        }

        if (targetClass == null) {
            Timber.e("Target class is null: %s", component);
            return;
        }

        // MenuActivity is matched by exact class, Brilabex screens by subclass, for both target
        // and source.
        boolean isTargetActivityMenuActivity = MenuActivity.class.equals(targetClass);
        boolean isTargetActivityBrilabexBaseActivity = BrilabexBaseActivity.class.isAssignableFrom(targetClass);
        boolean isSourceActivityBrilabexBaseActivity = BrilabexBaseActivity.class.isAssignableFrom(startingActivity.getClass());

        // Reads the origin recorded in the source's own intent; the flag is false when none was
        // recorded or the recorded class is not a BrilabexBaseActivity.
        Pair<Class<?>, Boolean> sourceResult = isSourceFromBrilabexActivity(startingActivity);

        Class sourceToBrilabexActivityClass = sourceResult.first;
        boolean isSourceFromBrilabexActivity = sourceResult.second;

        // "from_brilabex_class" records which BrilabexBaseActivity a chain of screens started from.
        // MenuActivity never gets it. An inherited value is passed on; otherwise a
        // BrilabexBaseActivity source records itself unless keepSourceActivity is set.
        if (!isTargetActivityMenuActivity) {
            if (isSourceFromBrilabexActivity) {
                startIntent.putExtra("from_brilabex_class", sourceToBrilabexActivityClass);
            } else if (isSourceActivityBrilabexBaseActivity && !keepSourceActivity) {
                startIntent.putExtra("from_brilabex_class", startingActivity.getClass());
            }
        }

        // This reduces to !isSourceFromBrilabexActivity || !isTargetActivityMenuActivity ||
        // isSourceActivityBrilabexBaseActivity. The start is skipped only for MenuActivity reached
        // from a non-Brilabex screen that came from a Brilabex one.
        boolean neet_start_activity = !isSourceFromBrilabexActivity||
                                    !(isTargetActivityMenuActivity && (!isSourceActivityBrilabexBaseActivity || !isTargetActivityMenuActivity));


        // True when a BrilabexBaseActivity target differs from the source class, or from the recorded
        // origin class.
        boolean isTargetAndSourceDifferentBrilabexActivity = isTargetActivityBrilabexBaseActivity &&
                            ( (isSourceActivityBrilabexBaseActivity && targetClass != startingActivity.getClass() )
                                || (isSourceFromBrilabexActivity && targetClass != sourceToBrilabexActivityClass ));

        // A MenuActivity target is marked to skip the splash screen, and FLAG_ACTIVITY_CLEAR_TOP
        // drops the activities above an existing instance. setFlags replaces any flags the caller
        // had set.
        if(isTargetActivityMenuActivity) {
            startIntent.putExtra("no_splash", true);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Holds the deferred start. It stays null when no start is chosen, and the code below may
        // then finish the source without starting anything.
        Function parentBrilabexBaseActivityCall = null;
        // Example: source B, a Brilabex class with no recorded origin, starts a different Brilabex
        // target A with default flags. This branch is taken, the extra becomes A, the finish flag
        // is true, and B either runs finishWithPayload, when canCloseBrilabex is false, or starts
        // A and then finishes.
        if(isTargetAndSourceDifferentBrilabexActivity){

            // Overwrites any origin set above with the target itself, so the target becomes the
            // origin for the screens it starts next.
            startIntent.putExtra("from_brilabex_class", targetClass);
            // start the target on top of its parent activity
            parentBrilabexBaseActivityCall = () -> {
                try {
                    ComponentName component2 = startIntent.getComponent();
                    // getParentActivityIntent returns null when the target declares no parent;
                    // putExtra then throws NullPointerException and the catch builds the stack
                    // from the declared parent chain instead. With a parent, the stack is the
                    // parent then the target, so back from the target lands on the parent.
                    Intent parentIntent = NavUtils.getParentActivityIntent(startingActivity, component2);
                    parentIntent.putExtra("no_splash", true);
                    TaskStackBuilder.create(startingActivity).addNextIntent(parentIntent).addNextIntent(startIntent).startActivities();
                } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                    Timber.e("Cannot create intent for parent");
                    TaskStackBuilder.create(startingActivity).addNextIntentWithParentStack(startIntent).startActivities();
                }
            };
        }else if(neet_start_activity) {
            // Plain logged start, used when the Brilabex targets do not differ and the start is
            // not skipped.
            parentBrilabexBaseActivityCall = () -> startActivity(startingActivity, startIntent);
        }

        // The source is finished when keepSourceActivity is true, when it is not a
        // BrilabexBaseActivity, when the Brilabex target differs, or when the target is MenuActivity.
        boolean isSourceActivityBrilabexBaseActivity_NeedToFinish = keepSourceActivity || !isSourceActivityBrilabexBaseActivity || isTargetAndSourceDifferentBrilabexActivity || isTargetActivityMenuActivity;

        if (isSourceActivityBrilabexBaseActivity_NeedToFinish) {
            BrilabexBaseActivity brilabexBaseActivity;
            // Short-circuiting means the cast runs only when the source is a BrilabexBaseActivity. If
            // it cannot close, it gets the start call through finishWithPayload.
            if (parentBrilabexBaseActivityCall != null && isSourceActivityBrilabexBaseActivity
                    && !(brilabexBaseActivity = (BrilabexBaseActivity) startingActivity).canCloseBrilabex()) {
                Timber.d("finishWithPayload directly");
                // The start is handed to the source to run when it finishes; the source is not
                // finished here.
                brilabexBaseActivity.finishWithPayload(parentBrilabexBaseActivityCall);
            } else if (parentBrilabexBaseActivityCall != null && isSourceFromBrilabexActivity && isTargetAndSourceDifferentBrilabexActivity) {
                Timber.d("finishWithPayload via event");
                finishActivity(startingActivity, needFinishWithAffinity);
                EventBus.getDefault().post(new EventFinishActivity(parentBrilabexBaseActivityCall));
            } else {
                Timber.d("start&finish");
                // Starts before finishing. When no start was chosen, the source is only finished.
                if (parentBrilabexBaseActivityCall != null) {
                    parentBrilabexBaseActivityCall.call();
                }
                finishActivity(startingActivity, needFinishWithAffinity);
            }
        } else if (parentBrilabexBaseActivityCall != null){
            Timber.d("only start");
            parentBrilabexBaseActivityCall.call();
        }

        Timber.d("sourceActivity %s, targetIntent %s, needFinishSourceActivity %b, isTargetAndSourceDifferentBrilabexActivity %b",
                     startingActivity, startIntent, isSourceActivityBrilabexBaseActivity_NeedToFinish, isTargetAndSourceDifferentBrilabexActivity);
    }

    /**
     * Returns the recorded class, or null when the extra is missing or is not a Class. The flag is
     * true only for BrilabexBaseActivity subclasses.
     */
    public static Pair<Class<?>, Boolean> isSourceFromBrilabexActivity(Activity activity) {

        // Class is Serializable, so a class stored as an extra comes back here; any other stored
        // type gives a null class.
        Serializable sourceToBrilabexActivityClassName = activity.getIntent().getSerializableExtra("from_brilabex_class");

        boolean isSourceActivityBrilabexBaseActivity = false;

        Class<?> sourceClass = null;
        if (sourceToBrilabexActivityClassName instanceof Class) {
            sourceClass = ((Class<?>) sourceToBrilabexActivityClassName);
            isSourceActivityBrilabexBaseActivity = BrilabexBaseActivity.class.isAssignableFrom(sourceClass);
        }

        return new Pair<>(sourceClass, isSourceActivityBrilabexBaseActivity);
    }

    public static boolean isSourceFromActiveRouteActivity(Activity activity) {
        Pair<Class<?>, Boolean> result = isSourceFromBrilabexActivity(activity);
        Class<?> sourceToBrilabexActivityClass = result.first;
        // The check runs from the recorded class, so it is true when that class is
        // ActiveRouteActivity or a superclass or interface of it.
        if(sourceToBrilabexActivityClass != null && sourceToBrilabexActivityClass.isAssignableFrom(ActiveRouteActivity.class)){
            return true;
        }
        return false;
    }

    public static void finishAndStartActivity(Activity startingActivity,
                                              Class clazz, boolean keepSourceActivity) {
        finishAndStartActivity(startingActivity, new Intent(startingActivity, clazz), keepSourceActivity);
    }

    public static void finishAndStartActivity(Activity startingActivity,
                                              Class clazz, boolean keepSourceActivity, boolean isFinishingWithAffinity) {
        finishAndStartActivity(startingActivity, new Intent(startingActivity, clazz),
                                                keepSourceActivity, isFinishingWithAffinity);
    }

    public static void finishAndStartActivity(Activity startingActivity, Class clazz) {
        finishAndStartActivity(startingActivity, clazz, false);
    }

    public static void startActivityForResult(Activity startingActivity,
                                              Class clazz,
                                              int resultCode) {
        startActivityForResult(startingActivity, new Intent(startingActivity, clazz), resultCode);
    }

    public static void startActivityForResult(Activity startingActivity, Intent intent, int resultCode) {
        logOperation(startingActivity, intent);
        startingActivity.startActivityForResult(intent, resultCode);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int resultCode) {
        logOperation(fragment.getContext(), intent);
        fragment.startActivityForResult(intent, resultCode);
    }

    /**
     * Same test as the flag in isSourceFromBrilabexActivity, but on any intent, and false for a
     * null intent.
     */
    public static boolean isSourceCreatedFromBrilabex(Intent intent) {
        if (intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra("from_brilabex_class");
            return serializableExtra instanceof Class &&
                    BrilabexBaseActivity.class.isAssignableFrom((Class<?>) serializableExtra);
        } else {
            return false;
        }
    }

    public static void launchNavigationActivity(Activity startingActivity,
                                          int navigationApp,
                                          PersistentPref persistentPref) {
        launchNavigationActivity(startingActivity, navigationApp, persistentPref, null);
    }

    public static void launchNavigationActivity(Activity startingActivity,
                                                int navigationApp,
                                                PersistentPref persistentPref,
                                                NavigationItem navigationItem) {
        // navigationApp 2 opens NavigationActivity inside the app, 1 launches Google navigation,
        // and any other value shows the not-found dialog.
        if (navigationApp == 2) {
            Intent intent = new Intent(startingActivity, NavigationActivity.class);
            if (navigationItem != null) {
                intent.putExtra("navigation_item", navigationItem);
            }
            // Goes through finishAndStartActivity, so the current screen is kept or finished under
            // the Brilabex rules above.
            finishAndStartActivity(startingActivity, intent);
        } else if (navigationApp == 1) {
            try {
                LocationUtils.launchGoogleNavigation(startingActivity, navigationItem);
            } catch (ActivityNotFoundException e) {
                // A missing external app shows up as ActivityNotFoundException and falls back to
                // the same dialog as an unknown value.
                LocationUtils.showNavigationAppNotFoundDialog(startingActivity, persistentPref);
            }
        } else {
            LocationUtils.showNavigationAppNotFoundDialog(startingActivity, persistentPref);
        }
    }

    public static Uri getUriFromFile(Context context, File file) {
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, "cz.ralranor.wdfleet3d.provider", file);
    }

    /**
     * Adds the flags to the intent, then grants the URI separately to every package that has an
     * activity resolving the intent. Any exception is only logged, and the intent keeps whatever
     * flags were added before it.
     */
    private static void grantPermission(Context activityContext, Intent intent, Uri uri, int flags) {
        try {
            Context context = activityContext.getApplicationContext();
            intent.addFlags(flags);
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the matches to activities that accept CATEGORY_DEFAULT,
            // which are the ones an implicit start can reach.
            List<ResolveInfo> resolvedIntentActivities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resInfo : resolvedIntentActivities) {
                String packageName = resInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, flags);
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot grant permission for intent with FileURI.");
        }

    }

    public static void grantPermissionRead(Context context, Intent intent, Uri uri) {
        grantPermission(context, intent, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void grantPermissionReadWrite(Context context, Intent intent, Uri uri) {
        grantPermission(context, intent, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
