/*
 * Lets a user draw a signature by touch, under a grey header that shows the time captured when the
 * view was built and an optional details text. The caller starts each stroke with onDown and then
 * feeds points through addPoint, and each point redraws the view. onDraw joins each stroke's
 * points with line segments, paints the header over them, and shows a centred hint until some
 * segment starts below the header. setDensity sets every text size and offset, so it has to be
 * called before the first draw. The drawing cache is enabled so that getBitmap can return the
 * rendered signature.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SignatureView extends View {
	/**
	 * Each entry is one stroke, held as a list of FloatPoint in touch order.
	 */
	private final ArrayList mLines;
	private final Paint mSignaturePaint;
	private final Paint mHintPaint;
	private final String mTime;
	private final Paint mTimePaint;
	private final Paint mDetailsPaint;
	private final Paint mHeaderPaint;
	private final Rect mHeaderRect;
	/**
	 * The stroke that addPoint extends. Before the first onDown it is not in mLines, so points
	 * added then are never drawn.
	 */
	private ArrayList mPoints;
	private float mFontSizeHint;
	/**
	 * Set once any segment starts below the header, and cleared only by erase.
	 */
	private boolean mIsDrawn = false;
	private String mDetails;
	private Rect mDetailsBounds;
	private Rect mTimeBounds;
	private float mVerticalOffset;
	private float mSideOffset;
	private float mHeaderHeight;
	private float mSpaceBetween;
	private boolean mTwoLines;
	private float mFontSizeHeader;

	public SignatureView(Context context) {
		this(context, null);
	}

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(true);
		mPoints = new ArrayList();
		mLines = new ArrayList();
		mSignaturePaint = new Paint();
		mSignaturePaint.setAntiAlias(true);
		mSignaturePaint.setStyle(Paint.Style.STROKE);
		mSignaturePaint.setStrokeWidth(15f);
		mSignaturePaint.setColor(Color.BLACK);
		mHintPaint = new Paint();
		mHintPaint.setAntiAlias(true);
		mHintPaint.setColor(Color.DKGRAY);
		mHintPaint.setHinting(Paint.HINTING_ON);
		mHintPaint.setStyle(Paint.Style.STROKE);
		mHintPaint.setTextAlign(Paint.Align.CENTER);
		mTime = TimeUtils.getNowLocalDateTimeReadable();
		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(Color.DKGRAY);
		mTimePaint.setHinting(Paint.HINTING_ON);
		mTimePaint.setStyle(Paint.Style.STROKE);
		mTimePaint.setTextAlign(Paint.Align.LEFT);
		mDetailsPaint = new Paint();
		mDetailsPaint.setAntiAlias(true);
		mDetailsPaint.setColor(Color.DKGRAY);
		mDetailsPaint.setHinting(Paint.HINTING_ON);
		mDetailsPaint.setStyle(Paint.Style.STROKE);
		mDetailsPaint.setTextAlign(Paint.Align.RIGHT);
		mHeaderPaint = new Paint();
		mHeaderPaint.setColor(Color.LTGRAY);
		mHeaderPaint.setStyle(Paint.Style.FILL);
		mHeaderRect = new Rect();
	}

	/**
	 * Runs on every draw, because the details text and the width can change. With density 2 the
	 * offsets are 50px, the gap is 20px and the font is 40px. A 1080px width with a 300px-wide
	 * time leaves 1080 - 100 - 300 = 680px, so details wider than that go to a second line.
	 */
	private void initHeaderDimen() {
		mTwoLines = false;
		mTimePaint.setTextSize(mFontSizeHeader);
		mTimeBounds = new Rect();
		mTimePaint.getTextBounds(mTime, 0, mTime.length(), mTimeBounds);
		if(!TextsUtils.isNullOrEmpty(mDetails)){
			mDetailsPaint.setTextSize(mFontSizeHeader);
			mDetailsBounds = new Rect();
			mDetailsPaint.getTextBounds(mDetails, 0, mDetails.length(), mDetailsBounds);
			mTwoLines = mDetailsBounds.width() > (getWidth() - (mSideOffset * 2) - mTimeBounds.width());
		}
		if (mTwoLines) {
			// The header has a top and bottom offset around the time line, plus the details line
			// and the gap when the details wrap.
			mHeaderHeight = mVerticalOffset + mVerticalOffset + mTimeBounds.height() + mDetailsBounds.height() + mSpaceBetween;
		} else {
			mHeaderHeight = mVerticalOffset + mVerticalOffset + mTimeBounds.height();
		}
		mHeaderRect.set(0, 0, getWidth(), (int)mHeaderHeight);
	}

	/**
	 * The details paint's alignment changes with the layout: left-aligned under the time when
	 * wrapped, and right-aligned on the same baseline at the far edge otherwise.
	 */
	private void drawHeader(Canvas canvas) {
		canvas.drawRect(mHeaderRect, mHeaderPaint);
		canvas.drawText(mTime, mSideOffset, mVerticalOffset + mTimeBounds.height(), mTimePaint);
		if(!TextsUtils.isNullOrEmpty(mDetails)){
			if (mTwoLines) {
				mDetailsPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(mDetails, mSideOffset, mVerticalOffset + mTimeBounds.height() + mDetailsBounds.height() + mSpaceBetween, mDetailsPaint);
			} else {
				mDetailsPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(mDetails, getWidth() - mSideOffset, mVerticalOffset + mTimeBounds.height(), mDetailsPaint);
			}
		}
	}

	private void drawHintText(Canvas canvas) {
		if (!mIsDrawn) {
			// Puts the baseline at the middle of the area below the header. For example, a height
			// of 600 and a header of 130 give 130 + 235 = 365.
			float startHint = mHeaderHeight + ((getHeight() - mHeaderHeight) / 2);
			mHintPaint.setTextSize(mFontSizeHint);
			canvas.drawText(getContext().getString(R.string.image_list_create_signature), getWidth() / 2, startHint, mHintPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initHeaderDimen();
		// Strokes are drawn before the header, so ink inside the header band is covered by it.
		for (Object ma : mLines) {
			FloatPoint start;
			FloatPoint end;
			ArrayList line = (ArrayList)ma;
			// A stroke with a single point has no segment and is skipped.
			if (line.size() > 1) {
				start = (FloatPoint)line.get(0);
				for (int i = 0; i < line.size() - 1; i++) {
					end = (FloatPoint)line.get(i + 1);
					canvas.drawLine(start.x, start.y, end.x, end.y, mSignaturePaint);
					// Only each segment's start point is tested, so a stroke that only ends below
					// the header does not count as drawn until a later segment starts there.
					if (start.y > mHeaderHeight) {
						mIsDrawn = true;
					}
					start = end;
				}
			}
		}
		drawHeader(canvas);
		drawHintText(canvas);
	}

	/**
	 * Begins a new stroke, so later points do not connect to the previous one.
	 */
	public void onDown() {
		mPoints = new ArrayList();
		mLines.add(mPoints);
	}

	public Bitmap getBitmap() {
		return getDrawingCache();
	}

	public void clearBitmap() {
		destroyDrawingCache();
	}

	public void addPoint(float x, float y) {
		mPoints.add(new FloatPoint(x, y));
		invalidate();
	}

	/**
	 * Clears the strokes and the drawn flag together, so that the hint shows again on the next
	 * draw.
	 */
	public void erase() {
		if (mLines != null) {
			mLines.clear();
			mIsDrawn = false;
		}
		invalidate();
	}

	public boolean isDrawn() {
		return mIsDrawn;
	}

	public void setDetails(String details) {
		mDetails = details;
		invalidate();
	}

	/**
	 * Turns density into pixels: density 3 gives a 120px hint, a 60px header font, 75px offsets
	 * and a 30px gap.
	 */
	public void setDensity(float density){
		mFontSizeHint = 40 * density;
		mFontSizeHeader = 20 * density;
		mVerticalOffset = mSideOffset = 25 * density;
		mSpaceBetween = 10 * density;
	}

	public static class FloatPoint implements Serializable {
		float x;
		float y;

		FloatPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
