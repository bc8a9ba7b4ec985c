/*
 * Checks the app's linked resources under Robolectric: English texts with their format arguments,
 * fixed numeric ids, the theme attributes the screens read, Firebase start-up from the manifest
 * provider and the generated data-binding classes. The last test works by reflection. For each
 * layout in R.layout it derives the binding class name and skips layouts that need the
 * data-binding mapper or name view classes that cannot be loaded. It inflates the rest, builds
 * each binding directly and checks that every view field not marked @Nullable was found. At least
 * 20 layouts must pass this way, so skipping too many also fails.
 */
package cz.ralranor.wdfleet3d.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.ralranor.wdfleet3d.R;

/**
 * The linked resources and the hand-written bindings: texts, themes, pinned ids, layouts bound to
 * their binding classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesBindingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textsAreEnglishWithTheArgumentsTheCodePasses() {
        assertEquals("Download of report.pdf failed", context.getString(R.string.notification_download_error, "report.pdf"));
        assertEquals("Computing arrival time 2 of 5…", context.getString(R.string.eta_computing, 2, 5));
        assertEquals("1 waypoint", context.getResources().getQuantityString(R.plurals.waypoints, 1, 1));
        assertEquals("3 waypoints", context.getResources().getQuantityString(R.plurals.waypoints, 3, 3));
        // format_2d pads to two digits: 7 becomes 07.
        assertEquals("07", context.getString(R.string.format_2d, 7));
    }

    @Test
    public void idsKeepTheNumbersTheFirstCommitCompiledIn() {
        // Ids from several R classes are compared as raw numbers, so renumbered resources fail
        // here; the last assertion checks that the number still resolves to the expected text.
        assertEquals(0x7f1004e1, cz.ralranor.wdfleet3d.core.model.R.string.settings_brilabex_lod_detail_high);
        assertEquals(0x7f0f0000, cz.ralranor.wdfleet3d.core.model.R.raw.alert_1);
        assertEquals(0x7f07019b, cz.ralranor.wdfleet3d.core.common.R.drawable.ic_aetr_clo);
        assertEquals(0x7f0300a7, androidx.cardview.R.attr.cardBackgroundColor);
        assertEquals("High", context.getString(0x7f1004e1));
    }

    @Test
    public void themesResolveTheAttributesTheScreensRead() {
        for (int theme : new int[] {R.style.AppTheme_DayMode, R.style.AppTheme_NightMode}) {
            Context themed = new ContextThemeWrapper(context, theme);
            TypedValue value = new TypedValue();
            // getThemeColor reads the resource id behind the attribute, so each must be a reference
            assertTrue(themed.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true));
            // A non-zero resourceId means the attribute resolved to a resource reference rather
            // than an inline value.
            assertTrue(value.resourceId != 0);
            assertTrue(themed.getTheme().resolveAttribute(R.attr.fleetWhiteColor, value, true));
            assertTrue(value.resourceId != 0);
            assertTrue(themed.getTheme().resolveAttribute(R.attr.isNightModeTheme, value, true));
            // The boolean is read from value.data, which is non-zero only under the night theme.
            assertEquals(theme == R.style.AppTheme_NightMode, value.data != 0);
            // DialogEditActivity builds its input chips from R.xml.chip; the chip's colour state
            // lists go through androidx.core's inflater, which reads ColorStateListItem_android_lStar
            assertNotNull(com.google.android.material.chip.ChipDrawable.createFromResource(themed, R.xml.chip));
        }
    }

    @Test
    public void firebaseStartsFromTheManifestSoTheScreensCanReportCrashes() {
        // MenuActivity and FleetApp call FirebaseCrashlytics.getInstance(); it throws unless the
        // manifest's init provider (which Robolectric does not install itself) and component
        // registrars started FirebaseApp
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
            "cz.ralranor.wdfleet3d.firebaseinitprovider");
        // The project id comes from the Firebase options, so FirebaseApp must have been started by
        // the provider set up above.
        assertEquals("wdfleet3d-local", com.google.firebase.FirebaseApp.getInstance().getOptions().getProjectId());
        assertNotNull(com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance());
    }

    @Test
    public void everyBindingWithoutIncludesBindsEachViewOfItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme_DayMode));
        int bound = 0;
        // Each public field of R.layout is one layout id, and its name gives the binding class
        // name.
        for (java.lang.reflect.Field layout : R.layout.class.getFields()) {
            StringBuilder name = new StringBuilder();
            for (String part : layout.getName().split("_")) {
                // Converts snake case to Pascal case: activity_main becomes ActivityMain and then
                // ActivityMainBindingImpl. Empty parts from doubled underscores add nothing.
                name.append(part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            Class<?> impl;
            try {
                impl = Class.forName("cz.ralranor.wdfleet3d.databinding." + name + "BindingImpl");
            } catch (ClassNotFoundException e) {
                // A layout without a generated Impl class has no data binding and is skipped.
                continue;
            }
            java.lang.reflect.Field includes = impl.getDeclaredField("sIncludes");
            includes.setAccessible(true);
            // Skips a binding with included layouts, marked by a non-null sIncludes, or one whose
            // first constructor takes an array as its second parameter; only the remaining
            // bindings can be built from a bare root view below.
            if (includes.get(null) != null || impl.getConstructors()[0].getParameterTypes()[1].isArray()) {
                continue; // bound through DataBindingUtil, which needs the app's mapper
            }
            View root;
            try {
                // Inflated without a parent and not attached, under the day theme so that theme
                // attributes in the layouts resolve.
                root = inflater.inflate(layout.getInt(null), null, false);
            } catch (android.view.InflateException e) {
                Throwable cause = e;
                // Walks to the innermost cause, since a missing view class shows up nested inside
                // the InflateException chain.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                if (cause instanceof ClassNotFoundException) {
                    continue; // a view class of the layout is not in the build yet
                }
                throw e;
            }
            // Builds the binding straight from the inflated root, passing null as the first
            // argument, with no mapper involved.
            Object binding = impl.getConstructors()[0].newInstance(null, root);
            for (java.lang.reflect.Field field : impl.getSuperclass().getDeclaredFields()) {
                // Only view fields declared in the generated base class are checked; those marked
                // @Nullable may be absent from the layout.
                if (View.class.isAssignableFrom(field.getType()) && field.getAnnotation(androidx.annotation.Nullable.class) == null) {
                    assertNotNull(layout.getName() + "." + field.getName(), field.get(binding));
                }
            }
            // The root must carry no tag once the binding has been built.
            assertNull(layout.getName(), root.getTag());
            bound++;
        }
        // Guards against the loop silently skipping every layout: at least 20 must have been bound
        // and checked.
        assertTrue("bound " + bound, bound >= 20);
    }
}
