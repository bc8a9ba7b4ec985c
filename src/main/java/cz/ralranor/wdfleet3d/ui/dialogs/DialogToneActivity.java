/*
 * Single-choice list of 18 numbered tones. Tapping a row plays it through NotificationHelper, and
 * accept stores the checked row position as the tone preference. The list position is also the
 * stored value: initData checks the row at mPPref.tone(), and onClick writes
 * getCheckedItemPosition back. Accept goes on to SettingsActivity and back goes to
 * DeviceSettingsActivity; both finish this activity and start the other.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityToneDialogSelectBinding;
import cz.ralranor.wdfleet3d.model.enums.ETone;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.ui.activities.settings.DeviceSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DialogToneActivity extends DialogBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @Inject NotificationHelper mNotificationHelper;

    private ActivityToneDialogSelectBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initUI();
    }

    private void initComponents() {
        mBinding.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBinding.list.setOnItemClickListener(this);
        mBinding.mainBar.acceptBarButton.setSelected(true);
        mBinding.mainBar.acceptBarButton.setOnClickListener(this);
        mBinding.mainBar.backBarButton.setOnClickListener(this);
    }

    private void initData() {
        List<String> tones = new ArrayList<>();
        // Row i is labelled tone number i+1, so positions 0 to 17 show names 1 to 18; the
        // preference stores the position, not the shown number.
        for (int i = 0; i < 18; i++) {
            tones.add(getString(R.string.tone_list_tone_name, i + 1));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_tone_dialog_button, R.id.layout_tone_dialog_text, tones);
        mBinding.list.setAdapter(adapter);
        mBinding.list.setItemChecked(mPPref.tone(), true);
        refreshAcceptButton();
    }

    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_tone_dialog_select);
        initComponents();
        initData();
    }

    private void back() {
        ActivityUtils.finishAndStartActivity(this, DeviceSettingsActivity.class);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void refreshAcceptButton() {
        // Returns early if the binding or its views are not yet available.
        if (mBinding == null || mBinding.list == null || mBinding.mainBar.acceptBarButton == null) {
            return;
        }

        // getCheckedItemPosition returns -1 (INVALID_POSITION) when no row is checked, which keeps
        // accept disabled.
        boolean somethingSelected = mBinding.list.getCheckedItemPosition() != -1;
        mBinding.mainBar.acceptBarButton.setSelected(somethingSelected);
        mBinding.mainBar.acceptBarButton.setClickable(somethingSelected);
        mBinding.mainBar.acceptBarButton.setEnabled(somethingSelected);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accept_bar_button) {
            // Saves the checked position; accept can only be clicked here when a row is checked.
            mPPref.tone(mBinding.list.getCheckedItemPosition());
            ActivityUtils.finishAndStartActivity(this, SettingsActivity.class);
        } else if (v.getId() == R.id.back_bar_button) {
            back();
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // In single-choice mode the tapped row is already checked when this runs, so the refresh
        // sees the new selection.
        refreshAcceptButton();
        // ETone maps the row position to a sound key; -1 means no sound, and the preview is
        // skipped.
        int key = ETone.getToneById(position);
        if(key != -1) {
            mNotificationHelper.playAlertBySound(key, true);
        }
    }
}
