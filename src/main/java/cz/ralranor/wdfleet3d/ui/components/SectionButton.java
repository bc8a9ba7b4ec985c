/*
 * A menu image button that paints a small round badge in its upper-right area, on top of its icon.
 * While the error flag is set the badge is red with an exclamation mark; otherwise it is turquoise
 * and shows the count, but only when the count is above zero. The count, section and error setters
 * store their value and invalidate, so onDraw repaints from the current fields. The section setter
 * also swaps the icon using the shared section icon map.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.utils.Utils;

/**
 * Button v menu
 */
public class SectionButton extends AppCompatImageButton {

    private int mCount;
    private int mMenuSection;
    private boolean mError;
    /**
     * This flag is still false while the superclass constructor runs, so any setFocusable call
     * made then is ignored; init turns it on afterward.
     */
    private boolean mEnabledFocusableChanges = false;

    public SectionButton(Context context) {
        // The one- and two-argument constructors fall back to the section button style attribute
        // as their default style.
        super(context, null, R.attr.sectionButtonStyle);
        init(null);
    }

    public SectionButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.sectionButtonStyle);
        init(attrs);
    }

    public SectionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        mEnabledFocusableChanges = true;
    }

    @Override
    public void setFocusable(boolean focusable) {
        if(mEnabledFocusableChanges) {
            super.setFocusable(focusable);
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
        invalidate();
    }

    public int getMenuSection() {
        return mMenuSection;
    }

    public void setMenuSection(int section) {
        this.mMenuSection = section;
        // The icon resource is looked up by section number in the shared icon map.
        setImageResource(Utils.getsSectionIconMap().get(section));
        invalidate();
    }

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        // The badge is redrawn right away.
        mError = error;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The error badge takes priority over the count, and a count of zero or less draws no
        // badge.
        if (isError()) {
            drawErrorInOval(canvas);
        } else if (mCount > 0) {
            drawCountInOval(canvas);
        }
    }

    /**
     * Číslo v oválu
     */
    private void drawCountInOval(Canvas canvas) {
        //info o oválu
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        //barva tyrkysová
        if (getContext().getResources() != null) {
            p.setColor(ContextCompat.getColor(getContext(), R.color.turquoise_light));
        }

        //vpravo nahoře
        float centerx = (float) (canvas.getWidth() * 0.75);
        float centery = (float) (canvas.getHeight() * 0.25);
        // The width and height are divided as ints before conversion to float, so the result is
        // truncated. On a 100 by 80 canvas the center is 75,20, wP is 10 and hP is 8; a width of
        // 95 would give wP 9.
        float wP = canvas.getWidth() / 10; //šířka našeho virtuálního pixelu
        float hP = canvas.getHeight() / 10; //výška našeho virtuálního pixelu
        //horní levý a dolní pravý roh oválu
        RectF rect = new RectF(centerx - wP * 1.5f, centery - wP * 1.5f, centerx + wP * 1.5f, centery + wP * 1.5f);

        //kresli oval
        canvas.drawOval(rect, p);

        // The oval extends 1.5 wP on each side of the center on both axes, so it is a circle; in
        // the example it spans x 60 to 90 and y 5 to 35. The text is 1.5 wP tall with its baseline
        // half an hP below the center, which is y 24 in the example.
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(ContextCompat.getColor(getContext(), R.color.white));
        p.setTypeface(Typeface.DEFAULT_BOLD);
        //textSize
        p.setTextSize(wP * 1.5f);

        //vykresli text na střed kola
        canvas.drawText(Integer.toString(mCount), centerx, centery + hP * 0.5f, p);
    }

    /**
     * V oválu nakresli vykřičník
     */
    private void drawErrorInOval(Canvas canvas) {
        //info o oválu
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        //barva červená
        if (getContext().getResources() != null) {
            p.setColor(ContextCompat.getColor(getContext(), R.color.red));
        }

        //vpravo nahoře
        float centerx = (float) (canvas.getWidth() * 0.75);
        float centery = (float) (canvas.getHeight() * 0.25);
        // The geometry is the same as the count badge; only the red color and the drawn character
        // differ.
        float wP = canvas.getWidth() / 10; //šířka našeho virtuálního pixelu
        float hP = canvas.getHeight() / 10; //výška našeho virtuálního pixelu
        //horní levý a dolní pravý roh oválu
        RectF rect = new RectF(centerx - wP * 1.5f, centery - wP * 1.5f, centerx + wP * 1.5f, centery + wP * 1.5f);

        //kresli oval
        canvas.drawOval(rect, p);

        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(ContextCompat.getColor(getContext(), R.color.white));
        p.setTypeface(Typeface.DEFAULT_BOLD);
        //textSize
        p.setTextSize(wP * 1.5f);

        //vykresli text na střed kola
        canvas.drawText("!", centerx, centery + hP * 0.5f, p);
    }
}
