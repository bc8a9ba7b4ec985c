/*
 * Draws two labels in rounded boxes that describe a progress split. The left label is centred over
 * the part given by mProgressValue out of mProgressMax and filled with the green_light_1 colour.
 * The right label is centred over the rest in grey. Each draw records the bottom of the label box
 * and then requests layout, so that onMeasure uses that height on the next pass. The setters do
 * not invalidate, so callers must trigger a redraw themselves.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

public class TachoSummaryProgressDescription extends View {

	private Paint mGreyRectPaint;
	private Paint mOrangeRectPaint;
	private Paint mTextPaint;
	private int mProgressMax;
    private int mProgressValue;
    private String mLeftValue = "";
    private String mRightValue = "";
    /**
     * Height used by onMeasure. It starts at 50 and is replaced during each draw by the bottom
     * edge of the last label box.
     */
    private float mMeasuredHeight = 50;

	public TachoSummaryProgressDescription(Context context) {
		super(context);
		initPaint();
	}

	public TachoSummaryProgressDescription(Context context, final AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TachoSummaryProgressDescription(Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public void setProgressMax(int max) {
		this.mProgressMax = max;
	}


	public void setProgressValue(final int value) {
		this.mProgressValue = value;
	}

    public void setLeftValue(final String label) {
		this.mLeftValue = label;
	}

    public void setRightValue(final String label) {
		this.mRightValue = label;
	}

	private void initPaint() {
		mGreyRectPaint = new Paint();
		mGreyRectPaint.setColor(getResources().getColor(R.color.grey_3));
        mGreyRectPaint.setHinting(Paint.HINTING_ON);
        mGreyRectPaint.setAntiAlias(true);
        mGreyRectPaint.setDither(true);
		mOrangeRectPaint = new Paint();
		mOrangeRectPaint.setColor(getResources().getColor(R.color.green_light_1));
        mOrangeRectPaint.setHinting(Paint.HINTING_ON);
        mOrangeRectPaint.setAntiAlias(true);
        mOrangeRectPaint.setDither(true);
		mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.black));
        mTextPaint.setHinting(Paint.HINTING_ON);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(UtilsKt.convertDpToPixel(20f, getContext()));
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTypeface(Typeface.DEFAULT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A zero recorded height falls back to the incoming height spec. Any other value sizes the
		// view to the label boxes.
		setMeasuredDimension(widthMeasureSpec, mMeasuredHeight == 0 ? heightMeasureSpec : (int)mMeasuredHeight);
	}

	private float getProgressWidth(Canvas canvas) {
		// Scales the value to canvas width: width 1000, max 10 and value 3 give 300px.
		return (canvas.getWidth() / (float)mProgressMax) * mProgressValue ;
	}

	/**
	 * Builds a box 10dp wider than the text on each side. If it spills off the canvas, the box and
	 * the text anchor shift back inside it. The left edge is checked first, so text wider than the
	 * canvas ends up aligned to the right edge.
	 */
	private void drawTextAtPosition(Canvas canvas, String text, float x, boolean leftRect) {
		Rect textBounds = new Rect();
		mTextPaint.getTextBounds(text, 0, text.length(), textBounds);

		float textHeight = textBounds.bottom - textBounds.top;
		float textWidth = textBounds.right - textBounds.left;

        RectF bounds = new RectF();

        bounds.left = x - textWidth/2 - UtilsKt.convertDpToPixel(10f, getContext());
		bounds.right = x + textWidth/2 + UtilsKt.convertDpToPixel(10f, getContext());
		if (bounds.left < 0) {
			float offset = 0 - bounds.left;
			bounds.left += offset;
			bounds.right += offset;
			x += offset;
		}
		if (bounds.right > canvas.getWidth()) {
			float offset = bounds.right - canvas.getWidth();
			bounds.left -= offset;
			bounds.right -= offset;
			x -= offset;
		}

		// The baseline sits 20dp plus the text height below the top. With 10dp as 20px and text
		// 30px high, y is 70, the box runs from 20 to 90, and 90 becomes the measured height.
		float y = UtilsKt.convertDpToPixel(20f, getContext()) + textHeight;

        RectF bg = new RectF(bounds);

		bg.top = y - textHeight - UtilsKt.convertDpToPixel(10f, getContext());
		bg.bottom = y + UtilsKt.convertDpToPixel(10f, getContext());
        mMeasuredHeight = bg.bottom;

		canvas.drawRoundRect(bg, 10, 10, leftRect ? mOrangeRectPaint : mGreyRectPaint);
		canvas.drawText(text, x, y, mTextPaint);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float leftRectWidth = getProgressWidth(canvas);
		float rightRectWidth = canvas.getWidth() - getProgressWidth(canvas);

        // Each label is centred on its own part. With a 300px progress part on a 1000px canvas,
        // the centres are 150 and 300 + 350 = 650.
        float leftRectX = leftRectWidth / 2;
		float rightRectX = leftRectWidth + (rightRectWidth / 2);

		drawTextAtPosition(canvas, mLeftValue, leftRectX, true);
		drawTextAtPosition(canvas, mRightValue, rightRectX, false);
		// Asks for a new layout so that the height recorded in this draw takes effect.
		requestLayout();
	}
}
