/*
 * Lets the user pick the first or second driver of the active car from a list backed by a database
 * query, where an extra header row means "no driver". Each query emission rebuilds the adapter and
 * restores the checked row, and the first emission also asks the web service for a fresh list. A
 * broadcast receiver, registered from onStart to onStop, reports failures of that request.
 * Accepting a row opens a yes/no dialog activity whose title depends on the worklog state, either
 * from the bar button or by tapping the same row twice. On a yes result the driver id and name go
 * into preferences and the activity returns to the class passed in the intent.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivitySelectDriverBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.model.AetrItem;
import cz.ralranor.wdfleet3d.model.enums.EAetr;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.db.model.items.DriverListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.activities.settings.ActivitiesSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.QuickSettingsActivity;
import cz.ralranor.wdfleet3d.ui.adapters.DriversAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.objectbox.Box;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Activity - zobrazuje seznam ridicu aktivniho vozidla a dovoli uzivateli vybrat jednoho ridice.
 */
public class SelectDriverActivity extends BaseActivityDisposable implements AdapterView.OnItemClickListener,
		View.OnClickListener
{
	private ActivitySelectDriverBinding mBinding;


	@Inject
	LoggedPref mLPref;
	@Inject
	WebService mWebService;
	@Inject
	DatabaseMain mMainDb;
	@Inject
	DatabaseTankRules mTankRulesDb;
	@Inject
	Box mBoxBrilabexRoute;

	private DriversAdapter mAdapter;
	/**
	 * Position of the previous tap, so that a second tap on the same row accepts it; -1 means no
	 * row has been tapped yet.
	 */
	private int mLastPosition = -1;
	private MainBarFragment mMainBarFragment;
	/**
	 * Set on the first query emission so that only that emission triggers a web refresh.
	 */
	private boolean mFirstRefresh;
	/**
	 * Activity to return to, read from the "back_class" extra and kept across recreation through
	 * the saved instance state; null sends back() down the accept or menu path.
	 */
	private Class mBackClass;
	/**
	 * 1 reads and writes the driver-1 preferences; any other value uses the driver-2 preferences.
	 */
	private int mDriverType;

	/**
	 * Broadcast receiver pro zpracovani vysledku pozadavku z WS
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		/**
		 * Zpracuje vysledek pozadavku na seznam ridicu z WS.
		 *
		 * @param context Kontext
		 * @param intent Akce intentu
		 */
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			Utils.stopProgress(mBinding.progress);
			// A missing extra yields -100, which matches no case, so only the progress indicator
			// is stopped.
			final int resultCode = intent.getIntExtra("webservice_result_code", -100);

			switch (resultCode) {
				case -101:
				{
					SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.select_driver_offline_get);
					break;
				}

				case -104:
				{
					//uzivatel na serveru neexistuje -> odhlaseni a navigace na login obrazovku
					Utils.logout(SelectDriverActivity.this, getApplicationContext(), mWebService, mLPref,
							mMainDb, mTankRulesDb, mBoxBrilabexRoute);
					Utils.showDialog(SelectDriverActivity.this, SelectDriverActivity.this.mPPref,
							R.string.user_not_exist_try_relogin);
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState)
	{
		// Injected fields must be set before the rest of onCreate reads mLPref and mMainDb.
		FleetApp.getComponent(this).inject(this);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//inicializovat komponentu a podkladova data
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_driver);
		// The empty view is shown whenever the adapter has no rows.
		mBinding.list.setEmptyView(mBinding.empty);
		mBinding.list.setOnItemClickListener(this);
		// Single choice lets getCheckedItemPosition return the one selected row, which
		// acceptDriver and refreshAcceptButton depend on.
		mBinding.list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		final View headerView = LayoutInflater.from(this).inflate(R.layout.layout_driver_item,
				mBinding.list, false);
		final TextView textView = headerView.findViewById(R.id.layout_driver_item_text);
		if (textView != null) {
			textView.setText(R.string.select_driver_no_selected);
		}
		// The header occupies list position 0, so adapter item n sits at list position n + 1.
		mBinding.list.addHeaderView(headerView);

		mMainBarFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
		if (mMainBarFragment != null) {
			mMainBarFragment.setDisplayButtons(false, true);
			mMainBarFragment.setBackButtonImageResource(R.drawable.ic_webdispecink);
			mMainBarFragment.setBackButtonListener(this);
			mMainBarFragment.setContext1Visible(true);
			mMainBarFragment.setContext1ImageResource(R.drawable.ic_accept);
			mMainBarFragment.setContext2Visible(true);
			mMainBarFragment.setContext2ImageResource(R.drawable.ic_refresh);
			mMainBarFragment.setContextButtonsListener(this);
			mMainBarFragment.init();
		}

		//nacist seznam
		addSubscription(mMainDb.driverDao().getByIdCar(mLPref.activeCarId(), 0)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnDispose(() -> Timber.v("Query drivers was disposed."))
				.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(drivers ->
				{
					//obnovit seznam ridicu
					final ArrayList<DriverListItem> list = new ArrayList<>(drivers);
					// Read before setAdapter swaps in the new adapter, so the selection from an
					// earlier emission can be applied again.
					final int lastCheckedPos = mBinding.list.getCheckedItemPosition();
					mAdapter = new DriversAdapter(this, list);
					mBinding.list.setAdapter(mAdapter);

					//vybrat naposled vybraneho ridice
					if (list.size() > 0) {
						//pokud uz je nejaka pozice vybrana, zachova se, jinak se vybere ridic ulozeny v preferencich
						int pos = lastCheckedPos;
						// An existing selection wins over the saved preference, so a later
						// emission does not undo the user's choice.
						if (pos != AdapterView.INVALID_POSITION) {
							if (mBinding.list != null) {
								mBinding.list.setItemChecked(pos, true);
							}
						}
						else {
							final int savedDriver = (mDriverType == 1 ? mLPref.activeDriver1Id() : mLPref.activeDriver2Id());
							// A saved id of 0 means no driver, which maps to the header row.
							if (savedDriver != 0) {
								int index = 1; //0 je pro "zadny ridic", ridici zacinaji na indexu 1
								for (DriverListItem driverListItem : list) {
									if (driverListItem.mIdDriver == savedDriver) {
										// Example: if the saved id matches the third driver in the
										// list, index ends at 3. If no driver matches, nothing is
										// checked and the accept button is disabled.
										mBinding.list.setItemChecked(index, true);
										break;
									}

									index++;
								}
							}
							else {
								mBinding.list.setItemChecked(0, true);
							}
						}
					}
					else {
						//vyberu "Zadny ridic"
						mBinding.list.setEmptyView(null);
						mBinding.list.setAdapter(mAdapter);
						final int savedDriver = (mDriverType == 1 ? mLPref.activeDriver1Id() : mLPref.activeDriver2Id());
						// The header is checked only when no driver is saved; otherwise nothing is
						// checked and accepting is impossible.
						mBinding.list.setItemChecked(0, savedDriver == 0);
						((TextView) findViewById(R.id.empty)).setVisibility(View.GONE);
					}

					//aktualizovat tlacitko pro potvrzeni
					refreshAcceptButton();

					//provest refresh
					if (!mFirstRefresh) {
						// Set before refresh() so that later emissions of the same query do not
						// repeat the web request.
						mFirstRefresh = true;
						refresh();
					}
				}, e ->
				{
					Timber.w(e, "Can't query drivers");
					if (mAdapter != null) {
						mAdapter.swapItems(null);
					}
					// Updates the accept button to match whatever row remains checked after the
					// error.
					refreshAcceptButton();
				}, () -> Timber.v("Query drivers was completed.")));

		//nacist intent
		final Intent intent = getIntent();
		if (intent != null) {
			// Absent or null when the caller gives no back class; see back().
			mBackClass = (Class) intent.getSerializableExtra("back_class");
			// Defaults to 1, the first driver, when the extra is missing.
			mDriverType = intent.getIntExtra("select_driver_type", 1);
		}

		logLifecycle(this.getClass(), "OnCreate");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		logLifecycle(this.getClass(), "OnPause");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (mReceiver != null) {
			// Only intents with this action reach mReceiver; with RECEIVER_NOT_EXPORTED, other
			// apps cannot deliver to it.
			final IntentFilter filter = new IntentFilter("cz.ralranor.wdfleet.intent.10");
			ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		logLifecycle(this.getClass(), "OnResume");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		logLifecycle(this.getClass(), "OnDestroy");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// The back class survives process death or recreation under its own key.
		outState.putSerializable("mBackClass", mBackClass);
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState)
	{
		super.onRestoreInstanceState(outState);
		mBackClass = (Class) outState.getSerializable("mBackClass");
	}

	/**
	 * Provede refresh seznamu ridicu.
	 */
	private void refresh()
	{
		// Shows a loading text in the empty view while the request runs; the receiver stops the
		// progress indicator.
		mBinding.empty.setText(R.string.select_driver_list_loading);
		Utils.startProgress(mBinding.progress);
		// The outcome is delivered as a broadcast to mReceiver, not as a return value.
		mWebService.getDriversList(-1, -2);
	}

	@Override
	protected void onStop()
	{
		if (mReceiver != null) {
			try {
				// unregisterReceiver throws if the receiver is not registered, so the failure is
				// only logged.
				unregisterReceiver(mReceiver);
			}
			catch (Exception e) {
				Timber.w(e, "receiver not unregistered");
			}
		}
		super.onStop();
	}

	/**
	 * Aktualizuje stav tlacitka pro potvrzeni podle vyberu v seznamu.
	 */
	private void refreshAcceptButton()
	{
		if (mBinding.list != null && mMainBarFragment != null) {
			// Any checked row, the "no driver" header included, enables the accept button.
			final boolean isAnyItemSelected = mBinding.list.getCheckedItemPosition() != AdapterView.INVALID_POSITION;
			mMainBarFragment.setContext1ImageResource(isAnyItemSelected ? R.drawable.ic_accept : R.drawable.ic_accept_disabled);
			mMainBarFragment.setContext1Clickable(isAnyItemSelected);
			// Re-applies the changed image and clickable state to the bar.
			mMainBarFragment.init();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		//vybral jsem "zadneho ridice"
		if (position == 0) {
			mBinding.list.setItemChecked(0, true);
		}

		//aktualizovat tlacitko pro potvrzeni
		refreshAcceptButton();
		// Example: taps on 2 then 2 accept; taps on 2, 3, 3 accept on the third tap. Every other
		// tap only records its position.
		if (position == mLastPosition) {
			acceptDriver();
		}
		else {
			mLastPosition = position;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.back_bar_button: {
				onBackPressed();
				break;
			}

			case R.id.context_1_bar_button: {
				acceptDriver();
				break;
			}

			case R.id.context_2_bar_button: {
				refresh();
				break;
			}
		}
	}

	private void acceptDriver()
	{
		if (mBinding.list != null && mAdapter != null) {
			final int positionSource = mBinding.list.getCheckedItemPosition();

			if (positionSource != AdapterView.INVALID_POSITION) {
				if (positionSource == 0) {
					//vybral jsem "zadneho ridice"
					saveDriverAndReturnCheckWorklog(0, "");
				}
				else {
					// Subtracting 1 skips the header row to reach the adapter index.
					final DriverListItem item = mAdapter.getItem(positionSource - 1);
					if (item != null) {
						// Builds "Surname FirstName"; when only the surname exists, a trailing
						// space remains.
						String surnameAndFirstName = "";
						if (!TextsUtils.isNullOrEmpty(item.mSurname)) {
							surnameAndFirstName += (item.mSurname + " ");
						}

						if (!TextsUtils.isNullOrEmpty(item.mFirstName)) {
							surnameAndFirstName += item.mFirstName;
						}

						// An item with id 0 is ignored, because 0 is stored as "no driver".
						if (item.mIdDriver != 0) {
							saveDriverAndReturnCheckWorklog(item.mIdDriver, surnameAndFirstName);
						}
					}
				}
			}
		}
	}

	/**
	 * Zkontroluje stav worklogu. Pokud je aktivni, ukaze dialog pro jeho ukonceni a zmenu ridice.
	 */
	private void saveDriverAndReturnCheckWorklog(final int idDriver, final String driverNameAndSurname)
	{
		// A value of 1 means a worklog is running. The dialog is then launched with request code 1
		// instead of 2, and onActivityResult handles both codes alike.
		final int lastWorklogType = mLPref.lastWorklogType();
		if (lastWorklogType == 1) {
			showStopWorklogAndChangeDialog(idDriver, driverNameAndSurname);
		}
		else {
			showChangeDialog(idDriver, driverNameAndSurname);
		}
	}

	private void showStopWorklogAndChangeDialog(final int idDriver, final String driverNameAndSurname)
	{
		showChangeDialogImpl(idDriver, driverNameAndSurname, R.string.settings_dialog_change_driver_worklog_with_stop_title,
				1);
	}

	private void showChangeDialog(final int idDriver, final String driverNameAndSurname)
	{
		showChangeDialogImpl(idDriver, driverNameAndSurname, R.string.settings_dialog_change_driver_worklog_title,
				2);
	}

	private void showChangeDialogImpl(final int idDriver, final String driverNameAndSurname, final int messageTextId, final int resultCode)
	{
		final Bundle bundle = new Bundle();
		bundle.putInt("driver_id", idDriver);
		bundle.putString("driver_name", driverNameAndSurname);
		//predpripravena aetr zmena ridice
		final AetrItem aetrItem = mMainDb.mobileMessageDao().getAetrItem(EAetr.AETR_STOP, mLPref);

		final Intent intent = new Intent(this, DialogEditActivity.class);
		if (Utils.shouldShowAetrAdditionalText(mPPref, aetrItem)) {
			intent.putExtra("dialog_type", 2);
			intent.putExtra("dialog_message_id", R.string.aetr_dialog_change_aetr);
			if (aetrItem != null) {
				ActivitiesSettingsActivity.Companion.addResultType(aetrItem, intent);
			}
		}
		else {
			intent.putExtra("dialog_type", 3);
		}

		intent.putExtra("dialog_title_id", messageTextId);
		final ArrayList<InputDialogItem> list = new ArrayList<>();
		list.add(new InputDialogItem(1, getString(R.string.yes)));
		list.add(new InputDialogItem(2, getString(R.string.no)));
		intent.putParcelableArrayListExtra("dialog_input_data", list);
		// Cancelling the dialog counts as choosing item 2, "no".
		intent.putExtra("dialog_cancel_item_position", 2);
		intent.putExtra("dialog_serializable_tag_1", aetrItem);
		intent.putExtra("dialog_parcelable_tag_1", bundle); //id a jmeno ridice pro ulozeni
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The driver id and name come back in the result data through the bundle under
		// "dialog_parcelable_tag_1".
		ActivityUtils.startActivityForResult(this, intent, resultCode);
	}

	private void saveDriverAndReturn(final int idDriver, final String driverName, final String aetrText)
	{
		// Confirming the driver already stored skips saving and the worklog update, and only
		// navigates back.
		final boolean changeDriver = (mDriverType == 1 ? (mLPref.activeDriver1Id() != idDriver) :
				(mLPref.activeDriver2Id() != idDriver));

		//ulozit ridice
		if (changeDriver) {
			saveDriver(idDriver, driverName);
			// aetrText may be null when the dialog returned no text.
			Utils.sendWorkLogState(getApplicationContext(), mWebService, mMainDb, mLPref, false, aetrText, null);
			mWebService.setWdFleetSett(-1, null);
		}

		//navrat do rodicovskeho activity
		returnToParentActivity();
	}

	private void returnToParentActivity()
	{
		// Passes false so acceptDriver is not called again after a driver was already saved.
		back(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed()
	{
		// With no back class, the back button goes through acceptDriver, so the confirmation
		// dialog appears instead of leaving directly.
		back(true);
	}

	private void back(boolean alsoSave)
	{
		/* return to parent activity */
		if (mBackClass != null) {
			//zpet na quick settings je misto startActivity pouze finish
			if (mBackClass.equals(QuickSettingsActivity.class)) {
				// Finishing returns to the existing quick settings screen underneath instead of
				// starting a new one.
				ActivityUtils.finishActivity(SelectDriverActivity.this);
			}
			else {
				ActivityUtils.finishAndStartActivity(SelectDriverActivity.this, mBackClass);
			}
		}
		else {
			if (alsoSave) {
				acceptDriver();
			}
			else {
				// Without a back class, a saved driver leads to the menu, started with the
				// "new_splash" flag.
				final Intent intent = new Intent(this, MenuActivity.class);
				intent.putExtra("new_splash", true);
				ActivityUtils.finishAndStartActivity(this, intent);
			}
		}
	}

	private void saveDriver(final int id, final String name)
	{
		//ulozit ridice
		if (mDriverType == 1) {
			mLPref.activeDriver1Id(id);
			mLPref.activeDriver1Name(name);
		}
		else {
			mLPref.activeDriver2Id(id);
			mLPref.activeDriver2Name(name);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data)
	{
		if (data != null) {
			if (requestCode == 1 || requestCode == 2) {
				//potvrzeno zadat
				final int index = data.getIntExtra("dialog_output_id", 2);
				if (index == 1) {
					final Bundle bundle = data.getParcelableExtra("dialog_parcelable_tag_1");
					if (bundle != null) {
						// -999 marks a missing id; 0 stays valid and stores "no driver".
						final int idDriver = bundle.getInt("driver_id", -999);
						final String driverName = bundle.getString("driver_name");
						final String aetrText = data.getStringExtra("dialog_output_string");

						if (idDriver != -999 && driverName != null) {
							//ulozit ridice a vratit se
							saveDriverAndReturn(idDriver, driverName, aetrText);
						}
					}
				}
			}
		}
		else {
			// This also fires when the dialog is dismissed without a result intent.
			Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
