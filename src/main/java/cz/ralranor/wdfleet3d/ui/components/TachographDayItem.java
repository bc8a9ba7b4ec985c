/*
 * Draws one day of tachograph driver statuses as a timeline, with the full width covering 86400
 * seconds. Each status runs from its own entry's time to the next entry's time, or to the end of
 * the day. If the shown date is today and the status is still in progress, it runs to the current
 * time instead. Status 0, 1, 2 and 3 are drawn with the rest, pause, activity and driving paints,
 * each as a bar of its own height, with a duration label when the bar is wide enough. Paints, bar
 * heights and text width are static, so every instance shares whatever the last constructor and
 * the last onMeasure set. A blue line marks the current time on today's item, and touch events are
 * consumed.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.time.ZonedDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TachographDayItem extends View {

    // shared paints
    private static final Paint sPaintDriving = new Paint();
    private static final Paint sPaintPause = new Paint();
    private static final Paint sPaintRest = new Paint();
    private static final Paint sPaintActivity = new Paint();
    private static final Paint sPaintSeparator = new Paint();
    private static final Paint sPaintToday = new Paint();
    private static final Paint sPaintText = new Paint();
    private static final Paint sPaintTest = new Paint();
    private static float sWidthText = 0;
    private static int sWidthTextWithPadding = 0;
    private static int sHeightDriving = 0;
    private static int sHeightPause = 0;
    private static int sHeightRest = 0;
    private static int sHeightActivity = 0;
    private static int sTopText = 0;

    static {
        // set style of paints
        sPaintDriving.setStyle(Paint.Style.FILL);
        sPaintPause.setStyle(Paint.Style.FILL);
        sPaintRest.setStyle(Paint.Style.FILL);
        sPaintActivity.setStyle(Paint.Style.FILL);
        sPaintTest.setStyle(Paint.Style.FILL);
        sPaintToday.setStyle(Paint.Style.FILL);
        sPaintToday.setColor(Color.BLUE);
        sPaintText.setColor(Color.BLACK);
        sPaintText.setAntiAlias(true);
    }

    /**
     * The day's status-change entries, each cast to TachographDriverAct and walked in list order.
     */
    private final float mPointerX = -1;
    // data
    private List mTachographData = new ArrayList<>();
    /**
     * Status in force at midnight, before the first entry.
     */
    private int mFirstStatus;
    // today
    private boolean mIsToday;
    private ZonedDateTime mDate2;

    public TachographDayItem(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the shared colours, text size and text width. Instances built
     * with the one-argument constructor rely on another instance having done this.
     */
    public TachographDayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get style of paints from resources
        Resources res = context.getResources();
        sPaintSeparator.setColor(res.getColor(R.color.bar_seda));
        sPaintActivity.setColor(res.getColor(R.color.tachograph_activity));
        sPaintDriving.setColor(res.getColor(R.color.tachograph_driving));
        sPaintRest.setColor(res.getColor(R.color.tachograph_rest));
        sPaintPause.setColor(res.getColor(R.color.tachograph_pause));
        sPaintTest.setColor(ContextCompat.getColor(getContext(), R.color.black));
        sPaintText.setTextSize(Utils.dip2px(10, getContext()));
        onMeasureText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float measuredHeight = getMeasuredHeight();
        // Bar heights are fractions of the view height. At 100px, activity is 40, driving 80, rest
        // and pause 20, and label baselines sit at 92.
        sHeightActivity = (int) (measuredHeight * 0.4f);
        sHeightDriving = (int) (measuredHeight * 0.8f);
        sHeightRest = sHeightPause = (int) (measuredHeight * 0.2f);
        sTopText = (int) (measuredHeight * 0.92f);
    }

    private void onMeasureText() {
        // Measures a sample "HH:MM" string in the default locale, so that bars narrower than a
        // label plus 2dp on each side skip the text.
        String testString = String.format(Locale.getDefault(), "%02d:%02d", 12, 34);
        Rect rectText = new Rect();
        sPaintText.getTextBounds(testString, 0, testString.length(), rectText);
        sWidthText = rectText.right;
        sWidthTextWithPadding = (int) (sWidthText + (Utils.dip2px(2, getContext()) * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ZonedDateTime today = TimeUtils.getNowLocalDateTime();
        float measuredHeight = getMeasuredHeight();
        // draw day separator
        canvas.drawLine(0, 0, 0, measuredHeight, sPaintSeparator);
        // draw noon separator
        canvas.drawLine(getMeasuredWidth() / 2, 0, getMeasuredWidth() / 2, getMeasuredHeight(), sPaintSeparator);
        // draw statuses
        if (mTachographData != null) {
            int lastStatus = mFirstStatus;
            int todayFrom = 0;
            TachographDriverAct resultTodayFrom = null;
            int height = 0;
            // Runs one step past the last entry so that the final status is drawn up to the end of
            // the day, or up to now.
            for (int i = 0; i <= mTachographData.size(); i++) {
                TachographDriverAct resultTodayTo;
                if (i < mTachographData.size()) {
                    resultTodayTo = (TachographDriverAct)mTachographData.get(i);
                } else {
                    resultTodayTo = null;
                }
                Paint paint = null;
                // Any other status value leaves paint null, so nothing is drawn for it, but the
                // loop still moves on to the next entry.
                switch (lastStatus) {
                    case 0: {
                        paint = sPaintRest;
                        height = sHeightRest;
                        break;
                    }
                    case 1: {
                        paint = sPaintPause;
                        height = sHeightPause;
                        break;
                    }
                    case 2: {
                        paint = sPaintActivity;
                        height = sHeightActivity;
                        break;
                    }
                    case 3: {
                        paint = sPaintDriving;
                        height = sHeightDriving;
                        break;
                    }
                }
                if (paint != null) {
                    // With a first status 0, an entry at 28800 with status 3 and one at 36000 with
                    // status 0, the bars are rest from 0 to 28800, driving from 28800 to 36000
                    // (7200s, "02:00"), and rest from 36000 to 86400.
                    float start = (todayFrom / 86400f) * getMeasuredWidth();
                    int todayTo;
                    // Needs mDate2 set after setData, because setData clears it. In that case the
                    // stretch between the entries around the current time is cut off at now.
                    if (TimeUtils.isSameDayAs(mDate2, today) && (resultTodayFrom == null || TimeUtils.lt(resultTodayFrom.getMlDateTime(), today)) && (resultTodayTo == null || TimeUtils.gt(resultTodayTo.getMlDateTime(), today))) {
                        // the status in progress ends at the current time
                        todayTo = TimeUtils.getDaySeconds(today);
                    } else if (resultTodayTo != null) {
                        todayTo = resultTodayTo.getMlDaySeconds();
                    } else {
                        todayTo = 86400;
                    }
                    int seconds = todayTo - todayFrom;
                    // On a 700px-wide item, 7200 seconds becomes 700 * 7200 / 86400 ≈ 58.3px.
                    float width = getMeasuredWidth() * (seconds / 86400f);
                    canvas.drawRect(start, getMeasuredHeight() - height, start + width, getMeasuredHeight(), paint);
                    if (width > sWidthTextWithPadding) {
                        String timeString = String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60);
                        canvas.drawText(timeString, start + width / 2f - sWidthText / 2f, sTopText, sPaintText);
                    }
                }
                // Moves the start time and the status forward to this entry, so the next step
                // draws the status that this entry began.
                if (resultTodayTo != null) {
                    lastStatus = resultTodayTo.getDriverStatus();
                    todayFrom = resultTodayTo.getMlDaySeconds();
                    resultTodayFrom = resultTodayTo;
                }
            }
        }

        if (isToday()) {
            // The line is 1px wide and ends at the current time's x position.
            float x = ((float)TimeUtils.getDaySeconds(today) / 86400f) * getMeasuredWidth();
            canvas.drawRect(x - 1f, 0, x, getMeasuredHeight(), sPaintToday);
        }
    }

    public boolean isToday() {
        return mIsToday;
    }

    public void setFirstStatus(int firstStatus) {
        mFirstStatus = firstStatus;
    }

    public int getLastStatus() {
        // Returns the status that carries into the next day: the last entry's status, or the first
        // status when there are no entries.
        return mTachographData.size() > 0 ? ((TachographDriverAct)mTachographData.get(mTachographData.size() - 1)).getDriverStatus() : mFirstStatus;
    }

    /**
     * Replaces the entries and clears the date, so setDate has to be called afterwards for the
     * today logic in onDraw to work.
     */
    public void setData(int firstStatus, List data) {
        mTachographData = data;
        mFirstStatus = firstStatus;
        mDate2 = null;
        invalidate();
    }

    public void setDate(ZonedDateTime date) {
        // Also fixes whether this item is today, but it does not redraw the view.
        mDate2 = date;
        mIsToday = TimeUtils.isSameDayAs(TimeUtils.getNowLocalDateTime(), mDate2);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return true;
    }
}
