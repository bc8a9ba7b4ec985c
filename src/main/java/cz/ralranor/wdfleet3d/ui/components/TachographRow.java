/*
 * Shows one week of tachograph data as seven day items with date labels and a week-number label,
 * all taken from an inflated layout. setData expects a non-empty list of per-day entry lists. Each
 * day list goes to the child for its ISO weekday, and each item's starting status is chained from
 * the day before. getTodayItem searches the items collected in setData for the one that matches
 * today.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct;
import cz.ralranor.wdfleet3d.utils.TimeUtils;

import java.time.ZonedDateTime;

import java.util.ArrayList;
import java.util.List;

public class TachographRow extends LinearLayout {

    private final ViewGroup mVgDates;
    private final ViewGroup mVgDayItems;
    private final TextView mTxtWeek;
    private final List mADayItems = new ArrayList<>();

    public TachographRow(Context context) {
        this(context, null);
    }

    public TachographRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_tacho_graph_line, this);
        mVgDates = findViewById(R.id.llDates);
        mVgDayItems = findViewById(R.id.llDayItems);
        mTxtWeek = findViewById(R.id.txtWeek);
    }

    /**
     * The inflated layout must have at least seven day items and seven date labels, and every day
     * list must be non-empty. Day lists are applied in order, with the status carried from one
     * list's last entry to the next.
     */
    public void setData(int prevDriverStatus, List tacoData) {
        ((TachographDayItem)mVgDayItems.getChildAt(0)).setFirstStatus(prevDriverStatus);
        for (Object aTacoData : tacoData) {
            List dayData = (List)aTacoData;
            ZonedDateTime dateTime = ((TachographDriverAct)dayData.get(0)).getMlDateTime();
            int dayOfWeek = dateTime.getDayOfWeek().getValue();
            ((TachographDayItem)mVgDayItems.getChildAt(dayOfWeek - 1)).setData(prevDriverStatus, dayData);
            prevDriverStatus = ((TachographDriverAct)dayData.get(dayData.size() - 1)).getDriverStatus();
        }
        TachographDayItem driverItemPrev = (TachographDayItem)mVgDayItems.getChildAt(0);
        // Sets each day's first status from the previous day's last status. This overwrites the
        // values set above, so a day with no data passes on the status it started with. For
        // example, if Monday ends driving and Tuesday is empty, Wednesday also starts driving.
        for (int i = 1; i < 7; i++) {
            TachographDayItem driverItem = (TachographDayItem)mVgDayItems.getChildAt(i);
            driverItem.setFirstStatus(driverItemPrev.getLastStatus());
            driverItemPrev = driverItem;
        }
        ZonedDateTime dateTime = TimeUtils.ofMillis(((TachographDriverAct)((List)tacoData.get(0)).get(0)).getMlDateTime().toInstant().toEpochMilli(), TimeUtils.tzprg());
        int week = TimeUtils.getWeekNumber(dateTime);
        mTxtWeek.setText(String.format("%s %d", getContext().getString(R.string.tacho_graph_line_layout_week), week));
        // Steps back to Monday of the first entry's week: a Thursday, weekday 4, moves back 3
        // days.
        ZonedDateTime date = dateTime.minusDays(dateTime.getDayOfWeek().getValue() - 1);
        for (int i = 0; i < 7; i++) {

            String dateStr = TimeUtils.getDayAndMonthString(date);
            TextView textView = ((TextView)mVgDates.getChildAt(i));
            textView.setText(dateStr);
            TachographDayItem dayItem = ((TachographDayItem)mVgDayItems.getChildAt(i));
            mADayItems.add(dayItem);
            // setDate is called after every setData call above, which the day items need, because
            // their setData clears the date.
            dayItem.setDate(TimeUtils.ofMillis(date.toInstant().toEpochMilli(), TimeUtils.tzprg()));
            date = date.plusDays(1);
        }
    }

    public TachographDayItem getTodayItem() {
        for (Object aADayItem : mADayItems) {
            TachographDayItem dayItem = (TachographDayItem)aADayItem;
            if (dayItem.isToday()) {
                return dayItem;
            }
        }
        return null;
    }
}
