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
        assertEquals("07", context.getString(R.string.format_2d, 7));
    }

    @Test
    public void idsKeepTheNumbersTheFirstCommitCompiledIn() {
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
            assertTrue(value.resourceId != 0);
            assertTrue(themed.getTheme().resolveAttribute(R.attr.fleetWhiteColor, value, true));
            assertTrue(value.resourceId != 0);
            assertTrue(themed.getTheme().resolveAttribute(R.attr.isNightModeTheme, value, true));
            assertEquals(theme == R.style.AppTheme_NightMode, value.data != 0);
        }
    }

    @Test
    public void firebaseStartsFromTheManifestSoTheScreensCanReportCrashes() {
        // MenuActivity and FleetApp call FirebaseCrashlytics.getInstance(); it throws unless the
        // manifest's init provider (which Robolectric does not install itself) and component
        // registrars started FirebaseApp
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
            "cz.ralranor.wdfleet3d.firebaseinitprovider");
        assertEquals("wdfleet3d-local", com.google.firebase.FirebaseApp.getInstance().getOptions().getProjectId());
        assertNotNull(com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance());
    }

    @Test
    public void tiresRowLayoutIsBoundSlotBySlot() {
        View root = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme_DayMode))
            .inflate(R.layout.layout_tires_row, null, false);
        LayoutTiresRowBindingImpl binding = new LayoutTiresRowBindingImpl(null, root);
        assertTrue(binding.tiresLayoutRoot == root);
        assertNotNull(binding.tiresLeftSide);
        assertNotNull(binding.tiresRightSidePlaceholder);
        assertNotNull(binding.tiresAxle);
        assertNull(root.getTag());
    }
}
