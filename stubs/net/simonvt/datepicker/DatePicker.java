// Stand-in for net.simonvt's DatePicker widget (not served): day, month and year spinners (the day spinner carries
// the app's id "day", as the library's layout does) and a calendar that setCalendarViewShown turns on.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DatePicker extends FrameLayout {

  public interface OnDateChangedListener {
    void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
  }

  private final NumberPicker mDaySpinner;
  private final NumberPicker mMonthSpinner;
  private final NumberPicker mYearSpinner;
  private final CalendarView mCalendarView;
  private final Calendar mCurrentDate = Calendar.getInstance();
  private OnDateChangedListener mOnDateChangedListener;

  public DatePicker(Context context) {
    this(context, null);
  }

  public DatePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout spinners = new LinearLayout(context);
    mDaySpinner = new NumberPicker(context);
    mDaySpinner.setId(context.getResources().getIdentifier("day", "id", context.getPackageName()));
    mMonthSpinner = new NumberPicker(context);
    mMonthSpinner.setMinValue(0);
    mMonthSpinner.setMaxValue(11);
    mMonthSpinner.setDisplayedValues(new DateFormatSymbols().getShortMonths());
    mYearSpinner = new NumberPicker(context);
    mYearSpinner.setMinValue(1900);
    mYearSpinner.setMaxValue(2100);
    spinners.addView(mDaySpinner);
    spinners.addView(mMonthSpinner);
    spinners.addView(mYearSpinner);
    mCalendarView = new CalendarView(context);
    mCalendarView.setVisibility(GONE);
    layout.addView(spinners);
    layout.addView(mCalendarView);
    addView(layout);
    // Each spinner value is taken as it is. Wrapping the day from its last value to 1 stays in the
    // same month, and December to January keeps the year. Android's DatePicker, which this library
    // follows, rolls the month or year on.
    NumberPicker.OnValueChangeListener spinnerListener = (picker, oldVal, newVal) ->
        setDate(mYearSpinner.getValue(), mMonthSpinner.getValue(), mDaySpinner.getValue());
    mDaySpinner.setOnValueChangedListener(spinnerListener);
    mMonthSpinner.setOnValueChangedListener(spinnerListener);
    mYearSpinner.setOnValueChangedListener(spinnerListener);
    mCalendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> setDate(year, month, dayOfMonth));
    updateSpinners();
  }

  public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
    mCurrentDate.set(year, monthOfYear, 1);
    mCurrentDate.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
    updateSpinners();
    mOnDateChangedListener = onDateChangedListener;
  }

  public void setCalendarViewShown(boolean shown) {
    mCalendarView.setVisibility(shown ? VISIBLE : GONE);
  }

  public int getYear() {
    return mCurrentDate.get(Calendar.YEAR);
  }

  public int getMonth() {
    return mCurrentDate.get(Calendar.MONTH);
  }

  public int getDayOfMonth() {
    return mCurrentDate.get(Calendar.DAY_OF_MONTH);
  }

  private void setDate(int year, int month, int dayOfMonth) {
    mCurrentDate.set(year, month, 1);
    mCurrentDate.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
    updateSpinners();
    if (mOnDateChangedListener != null) {
      mOnDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
    }
  }

  private void updateSpinners() {
    mDaySpinner.setMinValue(1);
    mDaySpinner.setMaxValue(mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
    mDaySpinner.setValue(getDayOfMonth());
    mMonthSpinner.setValue(getMonth());
    mYearSpinner.setValue(getYear());
    mCalendarView.setDate(mCurrentDate.getTimeInMillis(), false, false);
  }
}
