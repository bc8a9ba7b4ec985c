/*
 * Fills the three injected fields of DebugSettingsActivity: the WebService, the main database and
 * the kiosk helper. Each static method writes one package-visible field directly from the value it
 * is given. Each method sets a separate field, so they can be called in any order.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.utils.KioskHelper;

import dagger.MembersInjector;

public abstract class DebugSettingsActivity_MembersInjector implements MembersInjector<DebugSettingsActivity> {
	public static void injectMWebService(DebugSettingsActivity instance, WebService mWebService) {
		instance.mWebService = mWebService;
	}

	public static void injectMMainDb(DebugSettingsActivity instance, DatabaseMain mMainDb) {
		instance.mMainDb = mMainDb;
	}

	public static void injectMKioskHelper(DebugSettingsActivity instance, KioskHelper mKioskHelper) {
		instance.mKioskHelper = mKioskHelper;
	}
}
