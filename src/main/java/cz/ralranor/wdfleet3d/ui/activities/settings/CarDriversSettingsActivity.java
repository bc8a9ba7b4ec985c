/*
 * Shows a settings list for the active car, accessories, two drivers and the option to update
 * drivers by Dallas, and routes taps to the screen or toggle for each. onCreate injects
 * dependencies, sets up the main bar and builds the list, and onResume refreshes the shown values
 * from the preference stores. Car and driver taps finish this screen and open a selection screen.
 * Accessories opens a multiple-select dialog whose result is written back to mPPref. Back, from
 * either the system or the bar button, returns to SettingsActivity with the current lock state.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectDriverActivity;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class CarDriversSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {

	/**
	 * Set by injection at the start of onCreate, and used only in cancel.
	 */
	@Inject
	WebService mWebService;

	private SettingsAdapter mAdapter;
	private SettingsButton mCarButton;
	private SettingsButton mDriver1Button;
	private SettingsButton mDriver2Button;
	private SettingsButton mAccessoriesButton;

	/**
	 * The number passed to each SettingsButton constructor is the type that onItemClick switches
	 * on, so a renumbered button needs its case changed too. The car, accessories and driver
	 * buttons are kept in fields so that refreshButtonsValues can update their values later.
	 */
	private void initList() {
		ArrayList settings = new ArrayList<>();

		settings.add(mCarButton = (SettingsButton) new SettingsButton(1).setTitleResId(R.string.settings_car)
				.setIcon(R.drawable.ic_car)
				.setEnabled(!mLPref.loggedWithAutologin()));
		settings.add(mAccessoriesButton = (SettingsButton) new SettingsButton(4).setTitleResId(R.string.settings_accessories)
				.setIcon(R.drawable.ic_accessories)
				.setCanHasValue(true));
		settings.add(new SettingsGap());
		settings.add(mDriver1Button = (SettingsButton) new SettingsButton(2).setTitleResId(R.string.settings_driver_1)
				.setIcon(R.drawable.ic_driver));
		settings.add(mDriver2Button = (SettingsButton) new SettingsButton(3).setTitleResId(R.string.settings_driver_2)
				.setIcon(R.drawable.ic_driver));
		// The button is not kept in a field because its state is read through the pref function
		// given to it.
		settings.add((SettingsButton) new SettingsButton(5).setTitleResId(R.string.settings_update_drivers_by_dallas)
				.setIcon(R.drawable.ic_update_drivers_by_dallas)
				.setDescriptionResId(R.string.settings_update_drivers_by_dallas_desc)
				.setSecure(true)
				.setPrefFunc(mPPref::updateDriversByDallas));

		ListView listView = findViewById(R.id.list);
		listView.setAdapter(mAdapter = new SettingsAdapter(this, settings));
		listView.setOnItemClickListener(this);

		// This must run after mAdapter is assigned above, because refreshButtonsValues calls
		// mAdapter.setLocked.
		refreshButtonsValues();
	}

	@Override
	protected void refreshButtonsValues() {
		mCarButton.setValue(mLPref.activeCarName());
		mDriver1Button.setValue(mLPref.activeDriver1Name());
		mDriver2Button.setValue(mLPref.activeDriver2Name());

		mAccessoriesButton.setValue(QuickSettingsActivity.getQuickSettingsAccessoriesValue(mPPref, mLPref, this));

		// lock state 2 means unlocked
		mAdapter.setLocked(mLockState != 2);
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection is the first step of onCreate, so mWebService is set before the rest of
		// creation runs.
		FleetApp.getComponent(this).inject(this); //dependency injection

		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_settings);

		MainBarFragment mainBarFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
		if (mainBarFragment != null) {
			mainBarFragment.setSubjectButtonSelected(23);

			mainBarFragment.setBackButtonImageResource(R.drawable.ic_back);
			mainBarFragment.setBackButtonListener(this);

			mainBarFragment.init();
		}
		setMainBarLockIcon();

		// This follows setContentView because initList looks up R.id.list in the layout.
		initList();
		logLifecycle(getClass(), "OnCreate");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume, so accessories saved from the dialog
		// are already stored when this refresh runs.
		refreshButtonsValues();
		logLifecycle(getClass(), "OnResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		logLifecycle(getClass(), "OnPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logLifecycle(getClass(), "OnDestroy");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Non-button rows, such as the SettingsGap, are ignored.
		Object object = adapterView.getItemAtPosition(i);
		if (object instanceof SettingsButton) {
			SettingsButton button = (SettingsButton) object;

			// A tap acts only if the button is enabled, clickable and not locked by the adapter.
			if (!button.isEnabled())
				return;

			if (!button.isClickable())
				return;

			if (mAdapter.isItemLocked(button))
				return;

			switch (button.getType()) {
			case 1:
				onCarClick();
				break;
			case 2:
				onDriverClick();
				break;
			case 3:
				onDriver2Click();
				break;
			case 4:
				onAccessoriesClick();
				break;
			case 5:
				// The setter lambda casts the new value to boolean before storing it in mPPref.
				togglePreference(mPPref::updateDriversByDallas, (updateDrivers) -> mPPref.updateDriversByDallas((boolean) updateDrivers));
				break;
			default:
				break;
			}
		}
	}

	private void onCarClick() {
		Intent intent = new Intent(this, SelectCarActivity.class);
		intent.putExtra("back_class", this.getClass());

		ActivityUtils.finishAndStartActivity(this, intent);
	}

	private void onDriverClick() {
		Intent intent = new Intent(this, SelectDriverActivity.class);
		// The value 1 here and 2 in onDriver2Click tell SelectDriverActivity which driver slot is
		// being chosen.
		intent.putExtra("select_driver_type", 1);
		intent.putExtra("back_class", this.getClass());

		ActivityUtils.finishAndStartActivity(this, intent);
	}

	private void onDriver2Click() {
		Intent intent = new Intent(this, SelectDriverActivity.class);
		intent.putExtra("select_driver_type", 2);
		intent.putExtra("back_class", this.getClass());

		ActivityUtils.finishAndStartActivity(this, intent);
	}

	private void onAccessoriesClick() {
		// The language from mPPref is applied before getString reads the item labels below.
		LocalizationUtils.setLanguage(this, mPPref);

		Intent intent = new Intent(this, DialogMultipleSelectActivity.class);
		intent.putExtra("dialog_title_id", R.string.settings_dialog_accessories);

		// Item ids 1 (trailer) and 2 (container) must match the ids checked in
		// onAccessoriesResult.
		ArrayList<InputDialogItem> items = new ArrayList<>();
		items.add(new InputDialogItem(1, getString(R.string.accessories_trailer), mPPref.accessoriesTrailerEnabled()));
		items.add(new InputDialogItem(2, getString(R.string.accessories_container), mPPref.accessoriesContainerEnabled()));
		intent.putParcelableArrayListExtra("dialog_input_data", items);

		// The request code 1 is what onActivityResult checks for.
		ActivityUtils.startActivityForResult(this, intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result with no data intent is only logged, whatever its codes are.
		if (data == null) {
			Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
			return;
		}

		// Only request 1 with result code 101 saves anything. Other code pairs are dropped.
		if (requestCode == 1 && resultCode == 101) {
			onAccessoriesResult(data);
		}
	}

	private void onAccessoriesResult(Intent data) {
		ArrayList<InputDialogItem> items = (ArrayList<InputDialogItem>) data.getSerializableExtra("dialog_output_serializable");
		// For example, items with id 2 selected and id 1 unselected turn the container on and the
		// trailer off. Items with any other id are skipped.
		for (InputDialogItem item : items) {
			if (item.mId == 2)
				mPPref.accessoriesContainerEnabled(item.mSelected);
			else if (item.mId == 1)
				mPPref.accessoriesTrailerEnabled(item.mSelected);
		}
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	/**
	 * When settings come from the server, mSettingsOld is sent through setWdFleetSett before
	 * leaving. The lock state is passed on under "locked" so that SettingsActivity opens in the
	 * same lock state.
	 */
	private void cancel() {
		if (mLPref.getSettingsFromServer()) {
			mWebService.setWdFleetSett(-1, mSettingsOld);
		}

		Intent intent = new Intent(this, SettingsActivity.class);
		intent.putExtra("locked", mLockState);
		ActivityUtils.finishAndStartActivity(this, intent);
	}

	@Override
	public void onClick(View view) {
		// The bar's back button takes the same path as the system back key, and every other view
		// is handled by the base class.
		if (view.getId() == R.id.back_bar_button) {
			cancel();
		} else {
			super.onClick(view);
		}
	}

}
