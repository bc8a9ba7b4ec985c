/*
 * Builds a modal progress dialog in code: a horizontal row with an indeterminate spinner and a
 * text label, in a window of fixed width. The constructor calls init to build the views, then
 * applies the caller's cancel settings. setText later finds the label by its id inside the stored
 * parent view.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cz.ralranor.wdfleet3d.R;

public class HiSoftProgressDialog extends AlertDialog {

	private View mParentView;

	public HiSoftProgressDialog(Context context, int themeResId, boolean cancelable,
								DialogInterface.OnCancelListener cancelListener) {
		super(context, themeResId);
		init(context);
		// Runs after init, so the caller's value replaces the setCancelable(false) that init sets.
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	protected void init(Context context) {
		final LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setPadding(30, 30, 30, 30);
		linearLayout.setGravity(Gravity.CENTER);

		// Sizes and paddings here are raw pixel values, so the spinner is 110 by 110 pixels on
		// every screen density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(110, 110);
		params.gravity = Gravity.CENTER;
		ProgressBar AV = new ProgressBar(context);
		AV.setIndeterminate(true);
		AV.setPadding(0, 0, 30, 0);
		AV.setLayoutParams(params);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																		  LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER;
		TextView tvText = new TextView(context);
		// setText finds the label by this id, so the id must stay the same.
		tvText.setId(R.id.dialog_text_view);
		tvText.setText("Loading ...");
		tvText.setTextColor(context.getResources().getColor(R.color.black));
		tvText.setTextSize(20);
		tvText.setLayoutParams(params2);

		linearLayout.addView(AV);
		linearLayout.addView(tvText);
		mParentView = linearLayout;
		setView(linearLayout);

		setCancelable(false);

		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.copyFrom(window.getAttributes());
			// Copies the current window attributes, then sets only a fixed width of 756 pixels
			// with content-based height.
			layoutParams.width = 756;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}
	}

	public void setText(CharSequence string) {
		if (mParentView != null) {
			final View view = mParentView.findViewById(R.id.dialog_text_view);
			// Does nothing if the label is missing or is not a TextView; a null argument puts back
			// the default loading text.
			if (view instanceof TextView) {
				((TextView) view).setText(string == null ? "Loading ..." : string);
			}
		}
	}
}
