/*
 * Date picker dialog activity that is preset from the intent extras "dialog_date_year",
 * "dialog_date_month" and "dialog_date_day", and can optionally hide the day field. onCreate reads
 * the extras first, then initUI inflates the binding and initDatePicker configures the picker from
 * the stored fields, so the fields must be set before initUI runs. Accept finishes with RESULT_OK
 * and the picker's current values under the same three keys. Back, from the bar button or the
 * system, finishes through ActivityUtils without those extras.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDateDialogBinding;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

import net.simonvt.datepicker.DatePicker;

public class DialogDateActivity extends BaseLocalizedActivity implements View.OnClickListener, DatePicker.OnDateChangedListener {
    private ActivityDateDialogBinding mBinding;
    private int mInitYear;
    private int mInitMonth;
    private int mInitDay;
    private boolean mHideDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the dialog is visible.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Intent intent = getIntent();
        if (intent != null) {
            mInitYear = intent.getIntExtra("dialog_date_year", -1);
            mInitMonth = intent.getIntExtra("dialog_date_month", -1);
            mInitDay = intent.getIntExtra("dialog_date_day", -1);
            mHideDay = intent.getBooleanExtra("dialog_hide_day", false);
            // A hidden day still needs a valid value for the picker, so a missing day (-1) becomes
            // 1 in that case.
            if (mHideDay && mInitDay == -1) {
                mInitDay = 1;
            }
        }

        initUI();
    }

    private void initDatePicker() {
        // The picker receives mInitMonth - 1, so callers pass a one-based month, for example 3 for
        // March becomes 2 here.
        mBinding.datePicker.init(mInitYear, mInitMonth - 1, mInitDay, this);
        // Setup Calendar View
        boolean small = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        // The calendar view is shown only when the smallest screen width is at least 600dp, for
        // example 720dp shows it and 360dp does not.
        mBinding.datePicker.setCalendarViewShown(small);
        // Hide day
        if (mHideDay) {
            // The day field is looked up inside the picker by R.id.day, and the null check skips
            // hiding when the picker layout has no such view.
            View daysPickerView = mBinding.datePicker.findViewById(R.id.day);
            if (daysPickerView != null) {
                daysPickerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes are not tracked here, because onAcceptButtonClick reads the picker's values
     * directly.
     */
    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {

    }

    private void initUI() {

        // The binding must exist before initDatePicker, which reads mBinding.datePicker.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_date_dialog);


        mBinding.mainBar.acceptBarButton.setSelected(true);
        mBinding.mainBar.acceptBarButton.setOnClickListener(this);
        mBinding.mainBar.backBarButton.setOnClickListener(this);

        initDatePicker();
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
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back_bar_button:
                back();
                break;
            case R.id.accept_bar_button:
                onAcceptButtonClick();
                break;
        }
    }

    private void onAcceptButtonClick() {
        int year = mBinding.datePicker.getYear();
        int month = mBinding.datePicker.getMonth();
        int day = mBinding.datePicker.getDayOfMonth();
        Intent intent = new Intent();
        intent.putExtra("dialog_date_year", year);
        intent.putExtra("dialog_date_month", month);
        intent.putExtra("dialog_date_day", day);
        // RESULT_OK together with the three date extras is what tells the caller a date was
        // chosen.
        ActivityUtils.finishActivity(this, RESULT_OK, intent);
    }
}
