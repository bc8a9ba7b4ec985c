/*
 * Backs a selection dialog list; each row shows a text, an optional icon and a background that
 * marks the selected entry. The constructor injects preferences first, then resolves two
 * theme-dependent background drawables once, and every row bind reuses them.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.List;

import javax.inject.Inject;

public class DialogListSelectAdapter extends ArrayAdapter {
	@Inject
	PersistentPref mPPref;

	public DialogListSelectAdapter(Context context, List models) {
		super(context, 0, models);

		// This must run before the attributes are read, because the theme choice below uses the
		// injected mPPref.
		FleetApp.getComponent(context).inject(this);

		// Results are indexed by their position in the attribute array: index 0 is the orange
		// shape and index 1 is the selector. Each falls back to its day drawable when the theme
		// leaves it unset, and the TypedArray is recycled once both ids are read.
		TypedArray attrs = getContext()
				.getTheme()
				.obtainStyledAttributes(
						Utils.getThemeResId(getContext(), mPPref.nightModes()),
						new int[] { R.attr.fleetBackgroundButtonOrangeShape,
								R.attr.fleetBackgroundButtonSelectorPrimaryGreyOrange });

		mBackgroundButtonOrangeShape = attrs.getResourceId(0,
				R.drawable.background_button_orange_day);
		mBackgroundButtonSelectorPrimaryGreyOrange = attrs
				.getResourceId(
						1,
						R.drawable.background_button_selector_primary_grey_orange_day);
		attrs.recycle();
	}

	private final int mBackgroundButtonOrangeShape;
	private final int mBackgroundButtonSelectorPrimaryGreyOrange;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleSelectHolder holder;

		final InputDialogItem model = (InputDialogItem) getItem(position);

		// recycle old views if possible
		if (convertView == null) {
			convertView = LayoutInflater
					.from(getContext())
					.inflate(R.layout.layout_list_dialog_select_button, parent,
							false);
			holder = new SimpleSelectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SimpleSelectHolder) convertView.getTag();
		}

		holder.populate(model);

		return convertView;
	}

	/**
	 * Inner rather than static because populate reads the adapter's resolved background ids.
	 */
	class SimpleSelectHolder {

		private final TextView mText;
		private final ImageView mImage;

		private final LinearLayout mRow;

		public SimpleSelectHolder(View view) {

			// The row layout's root must be a LinearLayout for this cast to succeed.
			mRow = (LinearLayout) view;
			mText = (TextView) view
					.findViewById(R.id.layout_select_dialog_text);
			mImage = (ImageView) view
					.findViewById(R.id.layout_select_dialog_image);
		}

		public void populate(InputDialogItem model) {

			mText.setText(model.mText);
			if (model.mIcon != null) {
				mImage.setImageResource(model.mIcon);
			}
			// A null icon hides the image, so a recycled row never keeps the previous item's icon
			// on screen.
			mImage.setVisibility(model.mIcon != null ? View.VISIBLE : View.GONE);

			if (model.mSelected) {
				mRow.setBackgroundResource(mBackgroundButtonOrangeShape);
			} else {
				mRow.setBackgroundResource(mBackgroundButtonSelectorPrimaryGreyOrange);
			}
		}
	}
}
