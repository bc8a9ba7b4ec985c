/*
 * Base for settings screens that can be locked behind the logged user's settings PIN. The lock
 * state (0 not yet determined, 1 locked, 2 unlocked) comes from saved state or the launching
 * intent, and setMainBarLockIcon resolves 0 by checking whether a non-blank PIN exists. Tapping
 * the lock button opens a PIN dialog under request 512. A confirmed entry goes to validatePin,
 * which either unlocks the screen or opens a wrong-PIN dialog under request 513, and that dialog's
 * first option reopens the PIN dialog. Subclasses supply refreshButtonsValues and can read
 * mSettingsOld, a settings snapshot kept across recreation.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.DataLoader;
import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BaseSettingsActivity extends BaseLocalizedActivity implements View.OnClickListener {

    /**
     * Injected at the start of onCreate, before any PIN or settings lookup reads it.
     */
    @Inject LoggedPref mLPref;

    // 0 = not determined yet, 1 = locked, 2 = unlocked
    protected int mLockState = 0;

    /**
     * Loaded from preferences on first creation and restored from the saved bundle afterwards, so
     * recreation does not reload it.
     */
    protected WDFleetSettApiModel mSettingsOld;

    /**
     * Called after every toggle and after a successful unlock, so the buttons show current values.
     */
    protected abstract void refreshButtonsValues();

    /**
     * Section : LifeCycle
     */
    @Override
    protected void onCreate(Bundle bundle) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(bundle);
        // A saved bundle takes priority over the intent extra, so an unlocked screen stays
        // unlocked after rotation.
        if (bundle != null) {
            mLockState = bundle.getInt("locked", 0);
        } else {
            Intent i = getIntent();
            if (i != null) {
                mLockState = i.getIntExtra("locked", 0);
            }
        }

        if (bundle == null) {
            // A fresh start builds the snapshot with DataLoader from mLPref and mPPref.
            mSettingsOld = DataLoader.getWDFleetSett(mLPref, mPPref);
        } else {
            mSettingsOld = bundle.getParcelable("state_setting_old");
        }
    }

    /**
     * Reads the current value and passes its negation to the setter, so true becomes false. An
     * exception from either call is logged and swallowed, and the buttons are refreshed in every
     * case.
     */
    protected void togglePreference(Callable<Boolean> prefValue, Consumer<Boolean> setter) {
        Timber.d("toggle preference with key %s", prefValue.toString());
        try {
            setter.accept(!prefValue.call());
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }
        refreshButtonsValues();
    }

    /**
     * Init and show lock icons on Util bar
     */
    protected void setMainBarLockIcon() {
        MainBarFragment mainBarFragment = (MainBarFragment) (getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment));
        if (mainBarFragment != null) {

            // The lock state is resolved only once: a PIN that is non-blank after trimming gives
            // locked (1), otherwise unlocked (2).
            if (mLockState == 0) {
                if (TextsUtils.isNotEmpty(mLPref.pinSettings().trim())) {
                    mLockState = 1;
                } else {
                    mLockState = 2;
                }
            }

            // When unlocked, the lock button is hidden. When locked, it is shown with the locked
            // icon and its clicks are sent to onClick.
            if (mLockState == 2) {
                mainBarFragment.setContext1Visible(false);
            } else if (mLockState == 1) {
                mainBarFragment.setContext1Visible(true);
                mainBarFragment.setContextButtonsListener(this);
                mainBarFragment.setContext1ImageResource(R.drawable.ic_locked);
            }

            mainBarFragment.init();
        }
    }

    protected void showPinDialog() {
        // The language is set before the dialog intent is built.
        LocalizationUtils.setLanguage(this, mPPref);
        Intent intent = new Intent(this, DialogEditActivity.class);
        // The cancel position 2 matches the id of the Cancel item added below. Request code 512 is
        // what onActivityResult matches.
        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title_id", R.string.menu_dialog_input_pin);
        ArrayList<InputDialogItem> items = new ArrayList<>();
        items.add(new InputDialogItem(1, getString(R.string.confirm)));
        items.add(new InputDialogItem(2, getString(R.string.cancel)));
        intent.putParcelableArrayListExtra("dialog_input_data", items);
        intent.putExtra("dialog_cancel_item_position", 2);
        ActivityUtils.startActivityForResult(this, intent, 512);
    }

    /**
     * Section : Dialog
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without data, such as a dismissed dialog, is logged and ignored.
        if (intent == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }
        switch (requestCode) {
            case 512:
                // Only result code 101 counts as a confirmed PIN entry. Any other code leaves the
                // screen as it is.
                if (resultCode == 101) {
                    validatePin(intent.getStringExtra("dialog_output_string"));
                }
                break;
            case 513:
                // Id 1 is the "repeat" option of the wrong-PIN dialog and reopens PIN entry. Id 2
                // (close) does nothing.
                if (new DialogSimpleSelectActivity.Output(intent).getId() == 1) {
                    showPinDialog();
                }
                break;
        }
    }

    /**
     * @param inputPin input pin to validate
     */
    protected void validatePin(String inputPin) {
        // Both sides are trimmed before comparing, so " 1234 " matches a stored "1234".
        if (mLPref.pinSettings().trim().equals(inputPin.trim())) {
            mLockState = 2;
            // Set Button icon to unlock ...
            setMainBarLockIcon();
            refreshButtonsValues();
        } else {
            showWrongPinDialog();
        }
    }

    /**
     * Show Wrong PIN box, when inputed PIN is not correct for logged user
     */
    protected void showWrongPinDialog() {
        // Request code 513 sends the selected option back to onActivityResult, where it is turned
        // into a retry or ignored.
        ActivityUtils.startActivityForResult(
                this,
                new DialogSimpleSelectActivity.Builder(this, mPPref)
                        .setMessage(R.string.menu_dialog_wrong_pin)
                        .addInputItem(1, R.string.menu_dialog_wrong_pin_repeat)
                        .addInputItem(2, R.string.close)
                        .setLastItemAsCancel()
                        .build(),
                513
        );
    }

    /**
     * Save state for rotation
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones onCreate reads back from the bundle.
        outState.putInt("locked", mLockState);
        outState.putParcelable("state_setting_old", mSettingsOld);
    }

    /**
     * Section : Listeners for GUI components
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Only the context button, which is the lock icon, is handled here.
            case R.id.context_1_bar_button:
                // Ask for the PIN
                showPinDialog();
                break;
            default:
                break;
        }
    }
}
