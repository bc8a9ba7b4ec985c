/*
 * Dialog with a 24-hour time picker preset from the hour and minute extras. On accept it finishes
 * with RESULT_OK and the picked values under the same two keys. Back, from the bar button or the
 * system key, finishes through ActivityUtils without result extras.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityTimeDialogBinding;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

public class DialogTimeActivity extends BaseLocalizedActivity implements View.OnClickListener {

    /**
     * The same keys carry the initial time in and the picked time back out.
     */
    private static final String EXTRA_HOUR = "dialog_time_hours";
    private static final String EXTRA_MINUTE = "dialog_time_minutes";

    private int mInitHour;
    private int mInitMinute;

    private ActivityTimeDialogBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        if (intent != null) {
            // Each value is -1 when its extra is missing.
            mInitHour = intent.getIntExtra(EXTRA_HOUR, -1);
            mInitMinute = intent.getIntExtra(EXTRA_MINUTE, -1);
        }

        // initUI runs after the fields are read because initTimePicker applies them.
        initUI();
    }

    private void initComponents() {
        mBinding.mainBar.acceptBarButton.setSelected(true);
        mBinding.mainBar.acceptBarButton.setOnClickListener(this);
        mBinding.mainBar.backBarButton.setOnClickListener(this);

        initTimePicker();
    }

    private void initTimePicker() {
        // 24-hour mode, so the hour runs 0 to 23 with no AM/PM choice.
        mBinding.timePicker.setIs24HourView(Boolean.TRUE);
        mBinding.timePicker.setCurrentHour(mInitHour);
        mBinding.timePicker.setCurrentMinute(mInitMinute);
    }

    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_time_dialog);
        initComponents();
    }

    private void back() {
        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bar_button:
                back();
                break;
            case R.id.accept_bar_button:
                Integer hour = mBinding.timePicker.getCurrentHour();
                Integer minute = mBinding.timePicker.getCurrentMinute();

                Intent intent = new Intent();
                intent.putExtra(EXTRA_HOUR, hour);
                intent.putExtra(EXTRA_MINUTE, minute);
                ActivityUtils.finishActivity(this, Activity.RESULT_OK, intent);
                break;
        }
    }
}
