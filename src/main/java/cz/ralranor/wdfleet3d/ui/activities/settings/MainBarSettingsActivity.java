/*
 * Lets the user choose which action appears in each of the six main-bar slots, which are stored as
 * integers in mPPref. Each list row is a SettingsButton whose type equals its slot number. A click
 * opens DialogListSelectActivity with the candidate actions, using the slot number as the request
 * code. onActivityResult then writes the chosen id through the matching mPPref setter and relabels
 * the rows. The dialog never offers an action already held by another slot, except the empty entry
 * -1. Leaving by the back key or the bar's back button goes through cancel().
 */
package cz.ralranor.wdfleet3d.ui.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogListSelectActivity;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class MainBarSettingsActivity extends BaseSettingsActivity implements AdapterView.OnItemClickListener {
    @Inject
    WebService mWebService;

    /**
     * Slot numbers scanned by isActionInSomeSlot; they must match the cases in getActionInSlot,
     * the button types and the request codes.
     */
    private static final int[] SLOTS = { 1, 2, 3, 4, 5, 6 };

    private SettingsButton mSlot1Button;
    private SettingsButton mSlot2Button;
    private SettingsButton mSlot3Button;
    private SettingsButton mSlot4Button;
    private SettingsButton mSlot5Button;
    private SettingsButton mSlot6Button;

    private SettingsAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mWebService is already set while the base
        // class's onCreate executes.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_settings);

        // The lookup returns null if the layout has no such fragment, so bar setup is skipped
        // rather than failing.
        MainBarFragment mainBar = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        if (mainBar != null) {
            mainBar.setBackButtonImageResource(R.drawable.ic_back);
            mainBar.setBackButtonListener(this);
            mainBar.init();
        }

        // Must follow setContentView, because initList looks up R.id.list in the inflated layout.
        initList();
        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * Reads the stored action of slot 1–6; any other slot number gives -1, the same id the dialog
     * uses for an empty slot.
     */
    private int getActionInSlot(int slot) {
        switch (slot) {
            case 1:
                return mPPref.mainBarSlot1();
            case 2:
                return mPPref.mainBarSlot2();
            case 3:
                return mPPref.mainBarSlot3();
            case 4:
                return mPPref.mainBarSlot4();
            case 5:
                return mPPref.mainBarSlot5();
            case 6:
                return mPPref.mainBarSlot6();
            default:
                return -1;
        }
    }

    /**
     * Checks every slot except the given one, so an action sitting only in the asking slot still
     * counts as free. For example, if slot 2 holds 14, the call (14, 2) returns false and (14, 3)
     * returns true.
     */
    private boolean isActionInSomeSlot(int action, int slot) {
        for (int s : SLOTS) {
            if (s == slot) {
                continue;
            }
            int slotAction = getActionInSlot(s);
            if (slotAction == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an entry without the other-slot check and marks it selected when it equals the
     * current slot's action; it is used only for the empty entry, so "empty" is always offered.
     */
    private InputDialogItem getInputDialogItem(int action, int currentSlot) {
        int actionInSlot = getActionInSlot(currentSlot);
        return new InputDialogItem(action, getString(getMainBarActionTitle(action)), action == actionInSlot);
    }

    /**
     * Adds the entry only if no other slot holds the action, and marks it selected when this slot
     * holds it.
     */
    private void addActionInputItem(ArrayList<InputDialogItem> items, int action, int currentSlot) {
        int actionInSlot = getActionInSlot(currentSlot);
        if (!isActionInSomeSlot(action, currentSlot)) {
            items.add(new InputDialogItem(action, getString(getMainBarActionTitle(action)), action == actionInSlot));
        }
    }

    private void openSelectActionDialog(int slot) {
        // Runs before any titles below are built with getString.
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogListSelectActivity.class);
        intent.putExtra("dialog_title_id", R.string.settings_main_bar_choose_action);
        ArrayList<InputDialogItem> inputItems = new ArrayList<>();

        // The empty entry always comes first, whatever the other slots hold.
        inputItems.add(getInputDialogItem(-1, slot));
        addActionInputItem(inputItems, 22, slot); // active route
        addActionInputItem(inputItems, 11, slot); // routes
        addActionInputItem(inputItems, 14, slot); // messages
        addActionInputItem(inputItems, 13, slot); // worklog
        addActionInputItem(inputItems, 12, slot); // activities
        addActionInputItem(inputItems, 15, slot); // images
        addActionInputItem(inputItems, 17, slot); // tank rules
        addActionInputItem(inputItems, 16, slot); // car costs
        addActionInputItem(inputItems, 20, slot); // accessories
        addActionInputItem(inputItems, 21, slot); // tacho summary
        addActionInputItem(inputItems, 19, slot); // print
        addActionInputItem(inputItems, 23, slot); // settings
        addActionInputItem(inputItems, 24, slot); // perfect drive
        // Action 18 has a title in getMainBarActionTitle but is not offered here, so a stored 18
        // still gets a label on its row.
        addActionInputItem(inputItems, 25, slot); // tire pressure

        intent.putParcelableArrayListExtra("dialog_input_data", inputItems);
        // The request code equals the slot number, which is how onActivityResult knows which
        // slot's setter to call.
        ActivityUtils.startActivityForResult(this, intent, getRequestCodeForSlot(slot));
    }


    /**
     * Each button's type is its slot number, which onItemClick switches on; the values are filled
     * by refreshButtonsValues at the end.
     */
    private void initList() {
        ArrayList<Object> items = new ArrayList<>();

        mSlot1Button = new SettingsButton(1).setTitleResId(R.string.settings_main_bar_title_slot_1).setIcon(R.drawable.ic_settings);
        items.add(mSlot1Button);
        mSlot2Button = new SettingsButton(2).setTitleResId(R.string.settings_main_bar_title_slot_2).setIcon(R.drawable.ic_settings);
        items.add(mSlot2Button);
        mSlot3Button = new SettingsButton(3).setTitleResId(R.string.settings_main_bar_title_slot_3).setIcon(R.drawable.ic_settings);
        items.add(mSlot3Button);
        mSlot4Button = new SettingsButton(4).setTitleResId(R.string.settings_main_bar_title_slot_4).setIcon(R.drawable.ic_settings);
        items.add(mSlot4Button);
        mSlot5Button = new SettingsButton(5).setTitleResId(R.string.settings_main_bar_title_slot_5).setIcon(R.drawable.ic_settings);
        items.add(mSlot5Button);
        mSlot6Button = new SettingsButton(6).setTitleResId(R.string.settings_main_bar_title_slot_6).setIcon(R.drawable.ic_settings);
        items.add(mSlot6Button);

        ListView listView = findViewById(R.id.list);
        mAdapter = new SettingsAdapter(this, items);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        refreshButtonsValues();
    }

    /**
     * Labels each row with the title of its stored action: -1 shows the empty string resource and
     * an unmapped id shows unknown_name. Labels are rebuilt from mPPref on every call, so a result
     * written in onActivityResult appears immediately.
     */
    @Override
    protected void refreshButtonsValues() {
        mSlot1Button.setValue(getString(getMainBarActionTitle(mPPref.mainBarSlot1())));
        mSlot2Button.setValue(getString(getMainBarActionTitle(mPPref.mainBarSlot2())));
        mSlot3Button.setValue(getString(getMainBarActionTitle(mPPref.mainBarSlot3())));
        mSlot4Button.setValue(getString(getMainBarActionTitle(mPPref.mainBarSlot4())));
        mSlot5Button.setValue(getString(getMainBarActionTitle(mPPref.mainBarSlot5())));
        mSlot6Button.setValue(getString(getMainBarActionTitle(mPPref.mainBarSlot6())));

        // The list only redraws after notifyDataSetChanged; the call is skipped while the adapter
        // is not yet built.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the preferences each time the screen returns to the front.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) item;
            if (!button.isEnabled()) {
                return;
            }

            if (!button.isClickable()) {
                return;
            }

            if (mAdapter.isItemLocked(button)) {
                return;
            }

            switch (button.getType()) {
                case 1:
                    openSelectActionDialog(1);
                    break;
                case 2:
                    openSelectActionDialog(2);
                    break;
                case 3:
                    openSelectActionDialog(3);
                    break;
                case 4:
                    openSelectActionDialog(4);
                    break;
                case 5:
                    openSelectActionDialog(5);
                    break;
                case 6:
                    openSelectActionDialog(6);
                    break;

            }
        }
    }

    /**
     * Identity mapping for slots 1–6; any other value gives -1.
     */
    private int getRequestCodeForSlot(int slot) {
        switch (slot) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        if (resultCode == 101) {
            switch (requestCode) {
                case 1:
                    onSlotResult(data, mPPref::mainBarSlot1);
                    break;
                case 2:
                    onSlotResult(data, mPPref::mainBarSlot2);
                    break;
                case 3:
                    onSlotResult(data, mPPref::mainBarSlot3);
                    break;
                case 4:
                    onSlotResult(data, mPPref::mainBarSlot4);
                    break;
                case 5:
                    onSlotResult(data, mPPref::mainBarSlot5);
                    break;
                case 6:
                    onSlotResult(data, mPPref::mainBarSlot6);
                    break;
            }
        }
        refreshButtonsValues();
    }

    /**
     * Reads "dialog_output_id" from the extras and passes it to the setter; Bundle.getInt yields 0
     * if that key is absent. If the extras bundle is null, nothing is written. RxJava's
     * Consumer.accept declares Throwable, so every failure is caught and logged, not rethrown.
     */
    private void onSlotResult(Intent data, Consumer<Integer> slotSetter) {
        try {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int actionId = bundle.getInt("dialog_output_id");
                slotSetter.accept(actionId);
            }
        } catch (Throwable th) {
            Timber.e(th);
        }
    }


    @Override
    public void onBackPressed() {
        // The back key takes the same exit path as the bar's back button.
        cancel();
    }

    /**
     * When mLPref says settings come from the server, it hands the base class's mSettingsOld to
     * the web service with -1 before finishing. Slot choices were already written in
     * onActivityResult and are not reverted here.
     */
    private void cancel() {

        if (mLPref.getSettingsFromServer()) {
            mWebService.setWdFleetSett(-1,
                mSettingsOld
            );
        }

        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        cancel();
    }

    /**
     * Maps action ids to string resources; for example 25 maps to tire_pressure, -1 to the empty
     * label and an unlisted id such as 99 to unknown_name.
     */
    private int getMainBarActionTitle(int action) {
        switch (action) {
            case 22: return R.string.menu_section_active_route;
            case 14: return R.string.menu_section_messages;
            case 15: return R.string.menu_section_images;
            case 17: return R.string.menu_section_tank_rules;
            case 12: return R.string.menu_section_activities;
            case 16: return R.string.menu_section_car_costs;
            case 18: return R.string.menu_section_driving_style;
            case 24: return R.string.menu_section_perfect_drive;
            case 20: return R.string.menu_section_accessories;
            case 21: return R.string.menu_section_tacho_summary;
            case 19: return R.string.menu_section_print;
            case 23: return R.string.menu_section_settings;
            case 11: return R.string.menu_section_routes;
            case 13: return R.string.menu_section_worklog;
            case 25: return R.string.menu_section_tire_pressure;
            case -1: return R.string.settings_main_bar_empty;
        }
        return R.string.unknown_name;
    }

}
