/*
 * Shows a list of device settings as SettingsButton rows and keeps each row's displayed value in
 * step with the preferences held in mPPref. initList builds the rows, each tagged with an integer
 * type, and sets up the adapter. onItemClick switches on that type to a handler that either
 * toggles a boolean preference, opens another screen, or starts a dialog for result under a
 * request code. onActivityResult sends each request code to a result handler, which writes the
 * choice to mPPref and calls refreshButtonsValues. Between onResume and onPause a receiver
 * refreshes the values on each volume-change broadcast, and both back paths leave through cancel.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.model.enums.ELang;
import cz.ralranor.wdfleet3d.model.enums.EBrilabexLodDetail;
import cz.ralranor.wdfleet3d.model.enums.EVoice;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogListSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogToneActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogVoiceActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogVolumeActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LangUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.VoiceUtils;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Activity for device settings selection.
 */
public class DeviceSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {
    /**
     * Package-private so the component injection in onCreate can reach it. Only cancel uses it, to
     * send mSettingsOld back when mLPref reports that settings come from the server.
     */
    WebService mWebService;

    /**
     * Rows whose value text refreshButtonsValues rewrites are kept in fields. Rows of types 5, 8,
     * 13, 14 and 15 have no field and are only handled through onItemClick.
     */
    private SettingsButton mLanguageButton;
    private SettingsButton mLanguageBrilabexButton;
    private SettingsButton mVolumeButton;
    private SettingsButton mToneButton;
    private SettingsButton mVoiceButton;
    private SettingsButton mVoiceBrilabexButton;
    private SettingsButton mFontSizeButton;
    private SettingsButton mVatButton;
    private SettingsButton mNightModeButton;
    private SettingsButton mBrilabexOffRouteDistanceButton;
    private SettingsButton mBrilabexLodDetailButton;
    private SettingsButton mBrilabexKeyboardTypeButton;

    /**
     * Set in initList. refreshButtonsValues calls notifyDataSetChanged on it so the list shows the
     * new values and lock state.
     */
    private SettingsAdapter mAdapter;

    /**
     * Registered in onResume for the volume-change action and unregistered in onPause. Any
     * broadcast it receives refreshes every row, so the volume row follows the hardware keys while
     * this screen is visible.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshButtonsValues();
        }
    };

    /**
     * Initialize List of Settings.
     */
    private void initList() {
        // Raw list mixing SettingsButton rows and SettingsGap separators, in display order.
        ArrayList items = new ArrayList<>();

        // The number given to SettingsButton is the type that onItemClick switches on. Types are
        // not in list order (10 follows 1, 12 sits before 7), so a new row needs an unused type
        // and a matching case there.
        items.add(mLanguageButton = (SettingsButton) new SettingsButton(1)
                        .setTitleResId(R.string.settings_language)
                        .setIcon(R.drawable.ic_language)
        );

        // The title is built with getString and a suffix instead of a resource id, so the text is
        // fixed in whatever language is active when initList runs.
        items.add(mLanguageBrilabexButton = (SettingsButton) new SettingsButton(10)
                        .setTitle(getString(R.string.settings_language) + " (Brilabex)")
                        .setIcon(R.drawable.ic_language)
        );

        // Separator rows. onItemClick ignores them because they are not SettingsButton instances.
        items.add(new SettingsGap());

        items.add(mVolumeButton = (SettingsButton) new SettingsButton(2)
                        .setTitleResId(R.string.settings_volume)
                        .setIcon(R.drawable.ic_volume)
        );
        items.add(mToneButton = (SettingsButton) new SettingsButton(3)
                        .setTitleResId(R.string.settings_tone)
                        .setIcon(R.drawable.ic_tone)
        );
        items.add(mVoiceButton = (SettingsButton) new SettingsButton(4)
                        .setTitleResId(R.string.settings_voice)
                        .setIcon(R.drawable.ic_voice)
        );
        items.add(mVoiceBrilabexButton = (SettingsButton) new SettingsButton(11)
                        .setTitle(getString(R.string.settings_voice) + " (Brilabex)")
                        .setIcon(R.drawable.ic_voice)
        );

        items.add(new SettingsGap());

        // setCanHasValue(false) marks a row that only opens another screen and shows no value, so
        // no field is kept and refreshButtonsValues never touches it.
        items.add((SettingsButton) new SettingsButton(5)
                        .setTitleResId(R.string.settings_show_sections)
                        .setIcon(R.drawable.ic_show_sections)
                        .setDescriptionResId(R.string.settings_show_sections_desc)
                        .setCanHasValue(false)
        );
        items.add((SettingsButton) new SettingsButton(8)
                        .setTitleResId(R.string.settings_main_bar_settings)
                        .setIcon(R.drawable.ic_show_main_bar)
                        .setCanHasValue(false)
        );
        items.add(mNightModeButton = (SettingsButton) new SettingsButton(9)
                        .setTitleResId(R.string.settings_night_mode)
                        .setIcon(R.drawable.ic_night_mode)
                        .setDescriptionResId(R.string.settings_night_mode_desc)
        );
        items.add(mFontSizeButton = (SettingsButton) new SettingsButton(6)
                        .setTitleResId(R.string.settings_font_size)
                        .setIcon(R.drawable.ic_font_size)
                        .setDescriptionResId(R.string.settings_font_size_desc)
        );
        items.add(mBrilabexKeyboardTypeButton = (SettingsButton) new SettingsButton(12)
                        .setTitleResId(R.string.settings_brilabex_keyboard_type)
                        .setIcon(R.drawable.ic_keyboard)
        );
        items.add(new SettingsGap());
        items.add(mVatButton = (SettingsButton) new SettingsButton(7)
                        .setTitleResId(R.string.settings_vat)
                        .setIcon(R.drawable.ic_vat)
        );
        items.add(new SettingsGap());
        // The getter given to setPrefFunc travels with the row to the adapter. A click on the row
        // flips the same preference through togglePreference in onMonitoringBrilabexOffRouteClick.
        items.add((SettingsButton) new SettingsButton(13)
                        .setTitleResId(R.string.settings_monitoring_brilabex_off_route)
                        .setIcon(R.drawable.ic_speed_monitoring)
                        .setPrefFunc(mPPref::monitoringBrilabexOffRouteEnabled)
        );
        items.add((SettingsButton) new SettingsButton(15)
                        .setTitleResId(R.string.settings_log_brilabex_off_route)
                        .setIcon(R.drawable.ic_speed_monitoring)
                        .setPrefFunc(mPPref::logBrilabexOffRouteEnabled)
        );
        // Enabled only while precomputed map matching applies. refreshButtonsValues evaluates this
        // again, so the row follows the monitoring toggle of type 13 on the next refresh.
        items.add(mBrilabexOffRouteDistanceButton = (SettingsButton) new SettingsButton(16)
                        .setTitleResId(R.string.settings_brilabex_off_route_distance)
                        .setIcon(R.drawable.ic_speed_monitoring)
                        .setEnabled(isEnabledPrecomputedMapMatching())
        );
        items.add((SettingsButton) new SettingsButton(14)
                        .setTitleResId(R.string.settings_tank_rules_brilabex_poi_import)
                        .setIcon(R.drawable.ic_poi_location)
                        .setPrefFunc(mPPref::tankRulesBrilabexPoiImportEnabled)
        );
        items.add(mBrilabexLodDetailButton = (SettingsButton) new SettingsButton(17)
                        .setTitleResId(R.string.settings_brilabex_lod_detail)
                        .setIcon(R.drawable.ic_brilabex_lod_detail)
        );


        // The layout must already be set, which onCreate does before calling initList, or
        // findViewById returns null.
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(mAdapter = new SettingsAdapter(this, items));
        listView.setOnItemClickListener(this);

        // First fill of the value texts. The adapter must exist by now because
        // refreshButtonsValues uses it.
        refreshButtonsValues();
    }

    /**
     * Refresh buttons values.
     */
    @Override
    protected void refreshButtonsValues() {
        // Every row that has a field gets its text from the matching get...Value helper or from a
        // direct preference read. The off-route distance row also has its enabled state
        // recomputed.
        mLanguageBrilabexButton.setValue(getLanguageBrilabexValue());
        mVoiceBrilabexButton.setValue(getVoiceBrilabexValue());
        mBrilabexKeyboardTypeButton.setValue(getBrilabexKeyboardTypeValue());
        mBrilabexLodDetailButton.setValue(getBrilabexLodDetailValue());
        mBrilabexOffRouteDistanceButton.setEnabled(isEnabledPrecomputedMapMatching());

        mLanguageButton.setValue(getLanguageValue());
        mVolumeButton.setValue(getVolumeValue());
        mToneButton.setValue(getToneValue());
        mVoiceButton.setValue(getVoiceValue());
        mFontSizeButton.setValue(getFontSizeValue());
        // String concatenation of the float keeps the decimal, so a stored VAT of 21 shows as
        // "21.0 %".
        mVatButton.setValue("" + mPPref.vat() + " %");
        mNightModeButton.setValue(getNightModeValue());
        // The distance is shown as a whole number, so a stored 500 shows as "500 m".
        mBrilabexOffRouteDistanceButton.setValue("" + mPPref.brilabexOffRouteDistance() + " m");

        mAdapter.setLocked(mLockState != 2);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are set before any base-class
        // setup that runs there.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_settings);

        // The main bar fragment is configured only when the layout provides it. Its back button is
        // wired to this activity, whose onClick routes it to cancel.
        MainBarFragment mainBarFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mainBarFragment != null) {
            mainBarFragment.setSubjectButtonSelected(23);
            mainBarFragment.setBackButtonImageResource(R.drawable.ic_back);
            mainBarFragment.setBackButtonListener(this);
            mainBarFragment.init();
        }

        // Called after setContentView so the lock icon is applied to views that exist.
        setMainBarLockIcon();

        // initList needs the list view from the layout and the injected preferences, so it comes
        // last.
        initList();

        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes on every return. Screens such as the voice dialog or main bar settings are
        // opened without finishing this one, and their changes must show when it comes back.
        refreshButtonsValues();
        // Paired with the unregister in onPause, so the receiver is only live while the screen is
        // in the foreground.
        registerReceiver(mReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

        logLifecycle(getClass(), "OnResume");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        if (mReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered. The failure is only
            // logged so that onPause still reaches super.onPause.
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Timber.w(e, "receiver not unregistered");
            }
        }
        super.onPause();

        logLifecycle(getClass(), "OnPause");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        logLifecycle(getClass(), "OnDestroy");
    }

    /**
     * Rows are ignored when they are disabled, not clickable, or locked by the adapter. Otherwise
     * the row's type picks the handler, and a type with no case does nothing.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof SettingsButton) {
            SettingsButton item = (SettingsButton) obj;
            if (!item.isEnabled()) {
                return;
            }
            if (!item.isClickable()) {
                return;
            }
            if (mAdapter.isItemLocked(item)) {
                return;
            }
            switch (item.getType()) {
                case 5:
                    onShowSectionsClick();
                    break;
                case 8:
                    onMainBarSettingsClick();
                    break;
                case 1:
                    onLanguageClick();
                    break;
                case 10:
                    onLanguageBrilabexClick();
                    break;
                case 2:
                    onVolumeClick();
                    break;
                case 3:
                    onToneClick();
                    break;
                case 4:
                    onVoiceClick();
                    break;
                case 11:
                    onVoiceBrilabexClick();
                    break;
                case 7:
                    onVatClick();
                    break;
                case 6:
                    onFontSizeClick();
                    break;
                case 12:
                    onBrilabexKeyboardTypeClick();
                    break;
                case 13:
                    onMonitoringBrilabexOffRouteClick();
                    break;
                case 15:
                    onLogBrilabexOffRouteClick();
                    break;
                case 16:
                    onBrilabexOffRouteDistanceClick();
                    break;
                case 14:
                    onTankRulesBrilabexPoiImportClick();
                    break;
                case 17:
                    onBrilabexLodDetailClick();
                    break;
                case 9:
                    onNightModeClick();
                    break;
            }
        }
    }

    /**
     * Opened without finishing, so onResume refreshes the list when the user returns.
     */
    private void onMainBarSettingsClick() {
        ActivityUtils.startActivity(this, MainBarSettingsActivity.class);
    }

    /**
     * Called when user has clicked on the show sections button.
     * Start dialog activity
     */
    private void onShowSectionsClick() {
        // The stored language is applied before any dialog string is read with getString.
        LocalizationUtils.setLanguage(this, mPPref);
        Intent intent = new Intent(this, DialogMultipleSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.settings_dialog_show_sections_title);

        // Each item pairs a section id with its heading text and the current visibility flag. The
        // same ids come back in onShowSectionsResult, and the list order is the order shown in the
        // dialog.
        ArrayList<InputDialogItem> items = new ArrayList<>();
        items.add(new InputDialogItem(16, getString(Utils.getSectionHeadingResId(16)), mPPref.showSectionActiveRoute()));
        items.add(new InputDialogItem(1, getString(Utils.getSectionHeadingResId(1)), mPPref.showSectionRoutes()));
        items.add(new InputDialogItem(4, getString(Utils.getSectionHeadingResId(4)), mPPref.showSectionActivities()));
        items.add(new InputDialogItem(13, getString(Utils.getSectionHeadingResId(13)), mPPref.showSectionWorklog()));
        items.add(new InputDialogItem(2, getString(Utils.getSectionHeadingResId(2)), mPPref.showSectionMessages()));
        items.add(new InputDialogItem(5, getString(Utils.getSectionHeadingResId(5)), mPPref.showSectionTachoSummary()));
        items.add(new InputDialogItem(3, getString(Utils.getSectionHeadingResId(3)), mPPref.showSectionCarCosts()));
        items.add(new InputDialogItem(6, getString(Utils.getSectionHeadingResId(6)), mPPref.showSectionImages()));
        items.add(new InputDialogItem(7, getString(Utils.getSectionHeadingResId(7)), mPPref.showSectionNavigation()));
        items.add(new InputDialogItem(8, getString(Utils.getSectionHeadingResId(8)), mPPref.showSectionAccessories()));
        items.add(new InputDialogItem(9, getString(Utils.getSectionHeadingResId(9)), mPPref.showSectionTankRules()));
        items.add(new InputDialogItem(15, getString(Utils.getSectionHeadingResId(15)), mPPref.showSectionPrint()));
        items.add(new InputDialogItem(17, getString(Utils.getSectionHeadingResId(17)), mPPref.showSectionPerfectDrive()));
        items.add(new InputDialogItem(18, getString(Utils.getSectionHeadingResId(18)), mPPref.showSectionTirePressure()));
        intent.putParcelableArrayListExtra("dialog_input_data", items);
        // Request code 5 leads to onShowSectionsResult, but only when the dialog returns result
        // code 101.
        ActivityUtils.startActivityForResult(this, intent, 5);
    }

    /**
     * Reads the list the dialog sends back as a serializable extra and writes each item's selected
     * flag to the preference for its id. Ids without a case fall through to the empty default and
     * change nothing.
     */
    private void onShowSectionsResult(Intent confirmIntent) {
        @SuppressWarnings("unchecked") ArrayList<InputDialogItem> items =
            (ArrayList<InputDialogItem>) confirmIntent.getSerializableExtra("dialog_output_serializable");
        for (InputDialogItem item : items) {
            switch (item.mId) {
                case 16:
                    mPPref.showSectionActiveRoute(item.mSelected);
                    break;
                case 1:
                    mPPref.showSectionRoutes(item.mSelected);
                    break;
                case 4:
                    mPPref.showSectionActivities(item.mSelected);
                    break;
                case 13:
                    mPPref.showSectionWorklog(item.mSelected);
                    break;
                case 2:
                    mPPref.showSectionMessages(item.mSelected);
                    break;
                case 5:
                    mPPref.showSectionTachoSummary(item.mSelected);
                    break;
                case 3:
                    mPPref.showSectionCarCosts(item.mSelected);
                    break;
                case 6:
                    mPPref.showSectionImages(item.mSelected);
                    break;
                case 7:
                    mPPref.showSectionNavigation(item.mSelected);
                    break;
                case 8:
                    mPPref.showSectionAccessories(item.mSelected);
                    break;
                case 9:
                    mPPref.showSectionTankRules(item.mSelected);
                    break;
                case 15:
                    mPPref.showSectionPrint(item.mSelected);
                    break;
                case 17:
                    mPPref.showSectionPerfectDrive(item.mSelected);
                    break;
                case 18:
                    mPPref.showSectionTirePressure(item.mSelected);
                    break;
                case 14:
                    mPPref.showSectionDrivingStyle(item.mSelected);
                    break;
                case 12:
                    mPPref.showSectionSettings(item.mSelected);
                    break;
                default:
            }
        }
    }

    /**
     * Ids 0 to 2 must match the cases in getFontSizeValue. Request code 4 is passed to
     * onFontSizeResult for any result code, and that handler ignores id -1.
     */
    private void onFontSizeClick() {
        int selected = mPPref.fontSize();
        ActivityUtils.startActivityForResult(
            this,
            new DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.settings_dialog_font_size_title)
                .addInputItem(0, getString(R.string.settings_font_size_medium), selected == 0)
                .addInputItem(1, getString(R.string.settings_font_size_large), selected == 1)
                .addInputItem(2, getString(R.string.settings_font_size_xlarge), selected == 2)
                .build(),
            4
        );
    }

    /**
     * Ids 0 and 1 must match getBrilabexKeyboardTypeValue. Request code 9 is routed to
     * onBrilabexKeyboardTypeResult.
     */
    private void onBrilabexKeyboardTypeClick() {
        // Only a stored value of 0 or 1 preselects an entry. Any other value opens the dialog with
        // nothing selected.
        int selected = mPPref.brilabexKeyboardType();
        ActivityUtils.startActivityForResult(
            this,
            new DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.settings_brilabex_keyboard_type)
                .addInputItem(0, "Android", selected == 0)
                .addInputItem(1, "Brilabex", selected == 1)
                .build(),
            9
        );
    }

    /**
     * LangUtils builds the list with the current language constant marked. Request code 1 goes to
     * onLanguageResult only on result code 101.
     */
    private void onLanguageClick() {
        LocalizationUtils.setLanguage(this, mPPref);
        Intent intent = new Intent(this, DialogListSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.settings_dialog_language_title);
        intent.putParcelableArrayListExtra(
            "dialog_input_data",
            LangUtils.getInputDialogItems(this, mPPref.language())
        );
        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    /**
     * Opens an edit dialog of type 2 that offers known Brilabex languages and also accepts free
     * text. Request code 7 comes back to onLanguageBrilabexResult.
     */
    private void onLanguageBrilabexClick() {
        LocalizationUtils.setLanguage(this, mPPref);
        final Intent intent = new Intent(this, DialogEditActivity.class);
        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title", getString(R.string.settings_dialog_language_title) + " (Brilabex)");
        intent.putExtra("dialog_preselected_item", true);
        String brilabexLang = mPPref.languageBrilabex();
        ArrayList<InputDialogItem> items = LangUtils.getInputDialogItemsBrilabex(this, brilabexLang);
        // Entry -111 is placed at index 0 as the confirm item for free text. onLanguageBrilabexResult
        // stores the typed text as-is when this id comes back with non-empty text.
        items.add(0, new InputDialogItem(-111, getString(R.string.confirm)));
        intent.putParcelableArrayListExtra("dialog_input_data", items);

        // Checks whether the stored value matched any listed language. The check runs after the
        // confirm item is inserted, so that item's selected flag also counts.
        boolean wasSelected = false;
        for (InputDialogItem item : items) {
            if (item.mSelected) {
                wasSelected = true;
                break;
            }
        }
        // prefill the free-text field when the stored value matches none of the listed items
        if (!wasSelected) {
            intent.putExtra("dialog_edit_text", brilabexLang);
        }

        ActivityUtils.startActivityForResult(this, intent, 7);
    }

    /**
     * The dialog replaces this screen, so no result comes back. Returning means building the
     * settings screen again.
     */
    private void onToneClick() {
        LocalizationUtils.setLanguage(this, mPPref);
        ActivityUtils.finishAndStartActivity(this, DialogToneActivity.class);
    }

    /**
     * Started without finishing, so the new voice appears through the refresh in onResume.
     */
    private void onVoiceClick() {
        LocalizationUtils.setLanguage(this, mPPref);
        ActivityUtils.startActivity(this, DialogVoiceActivity.class);
    }

    /**
     * Works like onLanguageBrilabexClick but with voices. Confirm id -112 and request code 8 lead
     * to onVoiceBrilabexResult.
     */
    private void onVoiceBrilabexClick() {
        LocalizationUtils.setLanguage(this, mPPref);
        final Intent intent = new Intent(this, DialogEditActivity.class);
        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title", getString(R.string.settings_voice) + " (Brilabex)");
        intent.putExtra("dialog_preselected_item", true);
        String brilabexVoice = mPPref.voiceBrilabex();
        ArrayList<InputDialogItem> items = VoiceUtils.getInputDialogItemsBrilabex(this, brilabexVoice);
        items.add(0, new InputDialogItem(-112, getString(R.string.confirm)));
        intent.putParcelableArrayListExtra("dialog_input_data", items);

        boolean wasSelected = false;
        for (InputDialogItem item : items) {
            if (item.mSelected) {
                wasSelected = true;
                break;
            }
        }
        if (!wasSelected) {
            intent.putExtra("dialog_edit_text", brilabexVoice);
        }

        ActivityUtils.startActivityForResult(this, intent, 8);
    }


    /**
     * Called when user has clicked on the volume button.
     * Start volume dialog activity
     */
    private void onVolumeClick() {
        // Like the tone dialog, this finishes the settings screen. The receiver only keeps the
        // volume row current while this screen is open.
        LocalizationUtils.setLanguage(this, mPPref);
        ActivityUtils.finishAndStartActivity(this, DialogVolumeActivity.class);
    }

    /**
     * The same preference name is passed twice. Java picks the getter for the first parameter and
     * the setter for the second by their arity.
     */
    private void onMonitoringBrilabexOffRouteClick() {
        togglePreference(mPPref::monitoringBrilabexOffRouteEnabled, mPPref::monitoringBrilabexOffRouteEnabled);
    }

    private void onLogBrilabexOffRouteClick() {
        togglePreference(mPPref::logBrilabexOffRouteEnabled, mPPref::logBrilabexOffRouteEnabled);
    }

    private void onTankRulesBrilabexPoiImportClick() {
        togglePreference(mPPref::tankRulesBrilabexPoiImportEnabled, mPPref::tankRulesBrilabexPoiImportEnabled);
    }

    /**
     * Finishes this screen. The back_class extra names SettingsActivity as the screen the
     * diagnostic screen goes back to.
     */
    private void showSecretChamber() {
        Intent intent = new Intent(this, DiagnosticSettingsActivity.class);
        intent.putExtra("back_class", SettingsActivity.class);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

    /**
     * The number dialog is limited to 0 to 100 and has secret input enabled. The value 999, which
     * processVatInput handles, lies above that limit. Request code 3 is accepted only with
     * RESULT_OK.
     */
    private void onVatClick() {
        ActivityUtils.startActivityForResult(this,
            new DialogNumberActivity.Builder(2)
                .setHintText(getString(R.string.settings_dialog_input_vat))
                .setInputValue(Float.toString(mPPref.vat()))
                .setMinLimit(0)
                .setMaxLimit(100)
                .setSuffix("%")
                .setSecretInputEnabled()
                .build(this, mPPref),
            3);
    }

    /**
     * The float is compared exactly, so 999 leads to diagnostics but 999.5 is stored as VAT. The
     * secret value is never saved.
     */
    private void processVatInput(float vat) {
        // entering 999 as VAT opens the diagnostic settings
        if (vat == 999.0f) {
            showSecretChamber();
        } else {
            mPPref.vat(vat);
            refreshButtonsValues();
        }
    }

    /**
     * Accepts 0 to 20000 metres, prefilled with the current value. Request code 10 is handled only
     * with RESULT_OK and a non-null text.
     */
    private void onBrilabexOffRouteDistanceClick() {
        ActivityUtils.startActivityForResult(this,
            new DialogNumberActivity.Builder(1)
                .setHintText(getString(R.string.settings_brilabex_off_route_distance_input))
                .setInputValue(Long.toString(mPPref.brilabexOffRouteDistance()))
                .setMinLimit(0)
                .setMaxLimit(20000)
                .setSuffix("m")
                .setSecretInputEnabled()
                .build(this, mPPref),
            10);
    }

    /**
     * The int is stored as given, and the refresh then shows it, for example 750 as "750 m".
     */
    private void processBrilabexOffRouteDistanceInput(int value) {
        mPPref.brilabexOffRouteDistance(value);
        refreshButtonsValues();
    }

    /**
     * Three fixed modes, ids 0 to 2, with the stored mode preselected. Utils.nightModeString
     * supplies the labels, the same text getNightModeValue shows. Request code 6 is used.
     */
    private void onNightModeClick() {
        Intent intent = new Intent(this, DialogListSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.settings_night_mode);
        int selected = mPPref.nightModes();

        ArrayList<InputDialogItem> items = new ArrayList<>();
        items.add(new InputDialogItem(0, Utils.nightModeString(this, 0), selected == 0));
        items.add(new InputDialogItem(1, Utils.nightModeString(this, 1), selected == 1));
        items.add(new InputDialogItem(2, Utils.nightModeString(this, 2), selected == 2));
        intent.putParcelableArrayListExtra("dialog_input_data", items);
        ActivityUtils.startActivityForResult(this, intent, 6);
    }

    /**
     * The dialog id is the enum's constant, not its ordinal, so onBrilabexLodDetailResult can look
     * it up again with findByConstant. Request code 11 is used.
     */
    private void onBrilabexLodDetailClick() {
        Intent intent = new Intent(this, DialogListSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.settings_brilabex_lod_detail);
        int selected = mPPref.brilabexLodDetail();

        ArrayList<InputDialogItem> items = new ArrayList<>();
        // One entry is added per EBrilabexLodDetail constant, preselected when it equals the stored
        // value.
        for (EBrilabexLodDetail item : EBrilabexLodDetail.values()) {
            //noinspection ConstantConditions
            items.add(new InputDialogItem(item.getConstant(), getString(item.getLocalizedTitle()), item.getConstant() == selected));
        }
        intent.putParcelableArrayListExtra("dialog_input_data", items);
        ActivityUtils.startActivityForResult(this, intent, 11);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled dialogs may return no data, so handling stops before any result handler runs.
        // List-style dialogs confirm with result code 101 and number dialogs with RESULT_OK.
        // Requests 4 and 9 are passed on whatever the result code, and their handlers filter by
        // id.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        if (requestCode == 1) { // language
            if (resultCode == 101) {
                onLanguageResult(data);
            }
        } else if (requestCode == 3) { // vat
            if (resultCode == Activity.RESULT_OK) {
                // The number dialog returns its value as text, and it is parsed here before the
                // 999 check.
                processVatInput(Float.parseFloat(data.getStringExtra("dialog_number_output")));
            }
        } else if (requestCode == 4) {
            onFontSizeResult(data);
        } else if (requestCode == 9) {
            onBrilabexKeyboardTypeResult(data);
        } else if (requestCode == 5) { // show sections
            if (resultCode == 101) {
                onShowSectionsResult(data);
            }
        } else if (requestCode == 6) { // night modes
            if (resultCode == 101) {
                onNightModeResult(data);
            }
        } else if (requestCode == 7) { // language brilabex
            if (resultCode == 101) {
                onLanguageBrilabexResult(data);
            }
        } else if (requestCode == 8) { // voice brilabex
            if (resultCode == 101) {
                onVoiceBrilabexResult(data);
            }
        } else if (requestCode == 10) { // brilabex off route distance
            if (resultCode == Activity.RESULT_OK) {
                String distForInput = data.getStringExtra("dialog_number_output");
                if (distForInput != null) {
                    // The dialog's integer-mode builder is used for this request, so the text is
                    // parsed as an int.
                    processBrilabexOffRouteDistanceInput(Integer.parseInt(distForInput));
                }
            }
        } else if (requestCode == 11) { // brilabex lod detail
            if (resultCode == 101) {
                onBrilabexLodDetailResult(data);
            }
        }
    }

    /**
     * The default of 0 stands for no selection. changeLanguage takes the chosen constant and the
     * preferences before the values are redrawn.
     */
    private void onLanguageResult(Intent confirmIntent) {
        int constant = confirmIntent.getIntExtra("dialog_output_id", 0);
        if (constant != 0) {
            LocalizationUtils.changeLanguage(constant, mPPref, this);
            refreshButtonsValues();
        }
    }

    private void onLanguageBrilabexResult(Intent confirmIntent) {
        // The default is -1 here, unlike the 0 used for voice, so only -1 means no choice. A known
        // ELang constant stores its Brilabex code, and an unknown constant leaves the preference
        // unchanged.
        int constant = confirmIntent.getIntExtra("dialog_output_id", -1);
        String outputString = confirmIntent.getStringExtra("dialog_output_string");
        if (constant != -1) {
            if (constant == -111 && !TextUtils.isEmpty(outputString)) {
                mPPref.languageBrilabex(outputString);
            } else {
                ELang eLang = ELang.findByLangConstant(constant);
                if (eLang != null) {
                    mPPref.languageBrilabex(eLang.getBrilabexLang());
                }
            }

            refreshButtonsValues();
        }
    }

    private void onVoiceBrilabexResult(Intent confirmIntent) {
        // 0 stands for no choice here. The free-text id -112 stores the typed text only when it is
        // non-empty. Otherwise the id is looked up as an EVoice and its Brilabex code is stored,
        // and an unknown id changes nothing, though the rows still refresh.
        int constant = confirmIntent.getIntExtra("dialog_output_id", 0);
        String outputString = confirmIntent.getStringExtra("dialog_output_string");
        if (constant != 0) {
            if (constant == -112 && !TextUtils.isEmpty(outputString)) {
                mPPref.voiceBrilabex(outputString);
            } else {
                EVoice voice = EVoice.findByVoiceConstant(constant);
                if (voice != null) {
                    mPPref.voiceBrilabex(voice.getBrilabexVoice());
                }
            }

            refreshButtonsValues();
        }
    }

    /**
     * The old mode is read before storing, so the activity is recreated only on a real change. For
     * example, stored 1 and chosen 1 gives a refresh only, while stored 0 and chosen 2 also calls
     * recreate.
     */
    private void onNightModeResult(Intent confirmIntent) {
        int constant = confirmIntent.getIntExtra("dialog_output_id", -1);
        if (constant != -1) {
            int selected = mPPref.nightModes();
            mPPref.nightModes(constant);
            refreshButtonsValues();
            if (selected != constant) {
                recreate();
            }
        }
    }

    /**
     * Output reads the dialog's result from the intent, and id -1 means nothing was chosen. Other
     * ids are stored as given and are expected to be 0 to 2.
     */
    private void onFontSizeResult(Intent confirmIntent) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(confirmIntent);
        if (output.getId() != -1) {
            mPPref.fontSize(output.getId());
            refreshButtonsValues();
        }
    }

    /**
     * Same pattern as the font size result. The id is stored as given and expected to be 0 for
     * Android or 1 for Brilabex.
     */
    private void onBrilabexKeyboardTypeResult(Intent confirmIntent) {
        DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(confirmIntent);
        if (output.getId() != -1) {
            mPPref.brilabexKeyboardType(output.getId());
            refreshButtonsValues();
        }
    }

    private void onBrilabexLodDetailResult(Intent confirmIntent) {
        int constant = confirmIntent.getIntExtra("dialog_output_id", -1);
        if (constant != -1) {
            // A constant that matches no EBrilabexLodDetail is ignored.
            EBrilabexLodDetail item = EBrilabexLodDetail.findByConstant(constant);
            if (item != null) {
                //noinspection ConstantConditions
                mPPref.brilabexLodDetail(item.getConstant());
                refreshButtonsValues();
            }
        }
    }

    @NonNull
    private String getToneValue() {
        // The stored tone index starts at 0 but is shown from 1, so tone 2 displays as the tone
        // name followed by " 3".
        return getString(R.string.settings_tone_name) + " " + (mPPref.tone() + 1);
    }

    @NonNull
    private String getVolumeValue() {
        // Converts the notification stream volume into a percentage of its maximum. For example,
        // max 7 and current 4 give stepM 0.07, and 4 / 0.07 = 57.14 rounds to "57 %". With no
        // AudioManager it shows "0%" without the space.
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return "0%";
        }
        int maxVol = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        float stepM = ((float) maxVol) / 100.0f;
        int stremvol = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        return "" + Math.round(((float) stremvol) / stepM) + " %";
    }

    @NonNull
    private String getVoiceValue() {
        // 0 stands for no title. A voice constant that matches no EVoice therefore shows an empty
        // value.
        int value = 0;
        EVoice eVoice = EVoice.findByVoiceConstant(mPPref.voice());
        if (eVoice != null) {
            value = eVoice.getLocalizedTitle();
        }
        return value != 0 ? getString(value) : "";
    }

    @NonNull
    private String getVoiceBrilabexValue() {
        // An empty stored Brilabex voice falls back to the app voice and its Brilabex code. A stored
        // string is looked up as a Brilabex voice. The result looks like "Title (code)". A custom
        // string that matches no EVoice shows only " (code)", and no match at all gives "".
        EVoice eVoice;
        String brilabexVoice = mPPref.voiceBrilabex();
        if (TextUtils.isEmpty(brilabexVoice)) {
            eVoice = EVoice.findByVoiceConstant(mPPref.voice());
            if (eVoice != null) {
                brilabexVoice = eVoice.getBrilabexVoice();
            }
        } else {
            eVoice = EVoice.findByBrilabexVoice(brilabexVoice);
        }
        String result = "";
        if (eVoice != null) {
            result += getString(eVoice.getLocalizedTitle());
        }
        if (TextUtils.isEmpty(brilabexVoice)) {
            if (eVoice != null) {
                result += " (" + eVoice.getBrilabexVoice() + ")";
            }
        } else {
            result += " (" + brilabexVoice + ")";
        }
        return result;
    }

    @NonNull
    private String getLanguageValue() {
        // Same lookup as getVoiceValue: an unknown language constant gives "".
        int value = 0;
        ELang eLang = ELang.findByLangConstant(mPPref.language());
        if (eLang != null) {
            value = eLang.getLocalizedTitle();
        }
        return value != 0 ? getString(value) : "";
    }

    @NonNull
    private String getLanguageBrilabexValue() {
        // Same rules as getVoiceBrilabexValue. An empty Brilabex language falls back to the app
        // language's Brilabex code, and an unrecognised custom code shows only " (code)".
        ELang eLang;
        String brilabexLanguage = mPPref.languageBrilabex();
        if (TextUtils.isEmpty(brilabexLanguage)) {
            eLang = ELang.findByLangConstant(mPPref.language());
            if (eLang != null) {
                brilabexLanguage = eLang.getBrilabexLang();
            }
        } else {
            eLang = ELang.findByBrilabexLang(brilabexLanguage);
        }
        String result = "";
        if (eLang != null) {
            result += getString(eLang.getLocalizedTitle());
        }
        if (TextUtils.isEmpty(brilabexLanguage)) {
            if (eLang != null) {
                result += " (" + eLang.getBrilabexLang() + ")";
            }
        } else {
            result += " (" + brilabexLanguage + ")";
        }
        return result;
    }

    @NonNull
    private String getNightModeValue() {
        // Uses the same helper as the night mode dialog, so the row text matches the dialog
        // labels.
        return Utils.nightModeString(this, mPPref.nightModes());
    }

    @NonNull
    private String getFontSizeValue() {
        // Only 0, 1 and 2 map to a label, and any other stored size shows "".
        int value = 0;
        switch (mPPref.fontSize()) {
            case 0:
                value = R.string.settings_font_size_medium;
                break;
            case 1:
                value = R.string.settings_font_size_large;
                break;
            case 2:
                value = R.string.settings_font_size_xlarge;
                break;
        }
        return value != 0 ? getString(value) : "";
    }

    @NonNull
    private String getBrilabexKeyboardTypeValue() {
        // The strings must match the labels in onBrilabexKeyboardTypeClick, and an unknown value
        // shows "".
        int value = mPPref.brilabexKeyboardType();
        switch (value) {
            case 0:
                return "Android";
            case 1:
                return "Brilabex";
            default:
                return "";
        }
    }

    @NonNull
    private String getBrilabexLodDetailValue() {
        // An unknown stored detail constant leaves value at 0 and shows "".
        int value = 0;
        EBrilabexLodDetail item = EBrilabexLodDetail.findByConstant(mPPref.brilabexLodDetail());
        if (item != null) {
            value = item.getLocalizedTitle();
        }
        return value != 0 ? getString(value) : "";
    }

    /**
     * True only when off-route monitoring is on and navigationPrecomputedAlgo is 1. It decides
     * whether the off-route distance row is enabled.
     */
    private boolean isEnabledPrecomputedMapMatching() {
        return mPPref.monitoringBrilabexOffRouteEnabled() && mPPref.navigationPrecomputedAlgo() == 1;
    }

    /**
     * super.onBackPressed is not called. cancel does the finishing and navigation itself.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * When settings come from the server, mSettingsOld is sent with -1 as the first argument. It
     * then finishes and opens SettingsActivity, passing mLockState under "locked" so the lock
     * state carries over.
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
    public void onClick(View v) {
        // The main bar's back button leads to the same cancel as the hardware back key, and all
        // other clicks go to the base class.
        if (v.getId() == R.id.back_bar_button) {
            cancel();
        } else {
            super.onClick(v);
        }
    }


}
