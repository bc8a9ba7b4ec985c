/*
 * Assigns the WebService dependency directly to a CarDriversSettingsActivity's package-visible
 * mWebService field.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import cz.ralranor.wdfleet3d.io.WebService;

import dagger.MembersInjector;

public abstract class CarDriversSettingsActivity_MembersInjector implements MembersInjector<CarDriversSettingsActivity> {
	public static void injectMWebService(CarDriversSettingsActivity instance, WebService mWebService) {
		instance.mWebService = mWebService;
	}
}
