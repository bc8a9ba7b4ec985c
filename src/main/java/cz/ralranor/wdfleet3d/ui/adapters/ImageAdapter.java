/*
 * Shows images and documents in a RecyclerView with a thumbnail, title, date and type line, and
 * keeps a set of selected image ids. Lists arrive through ListAdapter, whose DiffUtil callback
 * matches items by image id and compares their contents with equals. The same id serves as each
 * row's stable id. Selecting or deselecting rebinds every row so the holders can mark the
 * selection, which can also be saved to and restored from a Bundle.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.ImageWithFileType;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.custom.OutlineSpan;
import cz.ralranor.wdfleet3d.utils.ImageUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class ImageAdapter extends ListAdapter<ImageWithFileType, ImageAdapter.ImageViewHolder> {

	@Inject
	LoggedPref mLPref;
	
	private static final DiffUtil.ItemCallback<ImageWithFileType> DIFF_CALLBACK = new DiffUtil.ItemCallback<ImageWithFileType>() {
		@Override
		public boolean areItemsTheSame(@NonNull ImageWithFileType oldItem, @NonNull ImageWithFileType newItem) {
			// The same id means the same image, so DiffUtil moves or updates the row instead of
			// removing and re-adding it.
			return Objects.equals(oldItem.image.mlId, newItem.image.mlId);
		}

		@Override
		public boolean areContentsTheSame(@NonNull ImageWithFileType oldItem, @NonNull ImageWithFileType newItem) {
			return oldItem.equals(newItem);
		}
	};
	
	private final OnItemClickListener mOnItemClickListener;
	private final OnItemLongClickListener mOnItemLongClickListener;

	public interface OnItemClickListener {
		void onItemClicked(ImageWithFileType image);
	}

	public interface OnItemLongClickListener {
		void onItemLongClicked(ImageWithFileType image);
	}

	public ImageAdapter(Context context, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
		super(DIFF_CALLBACK);
		mOnItemClickListener = clickListener;
		mOnItemLongClickListener = longClickListener;
		// Stable ids come from getItemId below, so image ids in the list must be unique. This call
		// sits in the constructor because RecyclerView rejects the change once the adapter has
		// observers.
		setHasStableIds(true);

		FleetApp.getComponent(context).inject(this);
	}

	@NonNull
	@Override
	public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_item, parent, false);
		return new ImageViewHolder(view, mOnItemClickListener, mOnItemLongClickListener);
	}

	/**
	 * Ids of the selected images, read on every bind. select, deselect and onRestoreInstanceState
	 * change it, and it is stored in a Bundle, so it must stay serializable.
	 */
	private HashSet mItemsSelected = new HashSet();

	@Override
	public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
		holder.populate(getItem(position), mItemsSelected);
	}

	@Override
	public long getItemId(int position) {
		ImageWithFileType item = getItem(position);
		return item != null ? item.image.mlId : super.getItemId(position);
	}

	@Override
	public ImageWithFileType getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * A linear scan of the current list by image id; it returns null when no item matches, just as
	 * getItemPositionById returns -1.
	 */
	public ImageWithFileType getItemById(long id) {
		List<ImageWithFileType> items = getCurrentList();
		int itemsCount = items.size();
		for(int i = 0; i < itemsCount; i++){
			ImageWithFileType item = items.get(i);
			if(item != null && item.image.mlId == id) {
				return item;
			}
		}
		return null;
	}

	public int getItemPositionById(long id) {
		List<ImageWithFileType> items = getCurrentList();
		int itemsCount = items.size();
		for (int i = 0; i < itemsCount; i++) {
			ImageWithFileType item = items.get(i);
			if (item != null && item.image.mlId == id) {
				return i;
			}
		}
		return -1;
	}

	static class ImageViewHolder extends RecyclerView.ViewHolder {
		private final OutlineSpan mSpan;

		public TextView mDate;
		public TextView mDescription;
		public ImageView mThumb;

		public TextView mType;

		private ImageWithFileType image;

		public ImageViewHolder(@NonNull View itemView, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
			super(itemView);

			mDate = itemView.findViewById(R.id.photo_item_date_text);
			mDescription = itemView.findViewById(R.id.photo_item_description_text);
			mThumb = itemView.findViewById(R.id.photo_item_thumb_image);
			mType = itemView.findViewById(R.id.photo_item_type_text);

			// The listeners read the image field at click time, so they report whichever item this
			// holder was last bound to.
			itemView.setOnClickListener(v -> clickListener.onItemClicked(image));
			itemView.setOnLongClickListener(v -> {
				longClickListener.onItemLongClicked(image);
				return true;
			});

			// One span per holder, reused on every bind that marks its row as selected.
			mSpan = new OutlineSpan(ContextCompat.getColor(itemView.getContext(), R.color.black), 2);
		}

		public void populate(ImageWithFileType image, HashSet selection) {
			this.image = image;
			// Selection sets the view's selected state here and, further below, outlines the
			// title.
			boolean isSelected = selection.contains(image.image.mlId);
			itemView.setSelected(isSelected);

			String date = TimeUtils.ofMillis(image.image.mDate, TimeUtils.ZONE_ID_PRAGUE).format(TimeUtils.READABLE_DATE_TIME_FORMATTER);
			// The title is the document name, else the signature name; the description becomes the title
			// when there is none, otherwise it is appended to the file type. Without a title the date is shown instead.
			String type = image.mFileTypeName;
			String description = null;
			if (!TextUtils.isEmpty(image.image.mSignatureName)) {
				description = image.image.mSignatureName;
			}
			if (!TextUtils.isEmpty(image.image.mDocumentName)) {
				description = image.image.mDocumentName;
			}
			// For example, signature "S", document "D", description "X" and file type "T" give the
			// title "D" and the type line "T - X". With no file type the type line is "X", and
			// with no document or signature the title is "X" while the type line stays "T".
			if (!TextUtils.isEmpty(image.image.mDescription)) {
				if (TextUtils.isEmpty(description)) {
					description = image.image.mDescription;
				} else if (!TextUtils.isEmpty(image.mFileTypeName)) {
					type += " - ";
					type += image.image.mDescription;
				} else {
					type = image.image.mDescription;
				}
			}

			if (TextsUtils.isNullOrEmpty(description)) {
				mDescription.setText(date);
				mDate.setVisibility(View.GONE);
			} else {
				mDescription.setText(description);
				mDate.setVisibility(View.VISIBLE);
				mDate.setText(date);
			}

			Context context = itemView.getContext();
			// Text colour reflects the upload status: 1 local, 2 pending, 3 uploaded
			switch (image.image.mStatus) {
				case 1:
					mDescription.setTextColor(ContextCompat.getColor(context, R.color.photo_local));
					break;
				case 2:
					mDescription.setTextColor(ContextCompat.getColor(context, R.color.photo_pending));
					break;
				case 3:
					mDescription.setTextColor(ContextCompat.getColor(context, R.color.photo_uploaded));
					break;
			}

			// The span is applied last, over text that is already set. An unselected row loses an
			// earlier outline because setText above replaced the text with a plain string.
			if (isSelected) {
				String currentText = mDescription.getText().toString();
				Spannable s = new SpannableString(currentText);
				s.setSpan(mSpan, 0, currentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDescription.setText(s, TextView.BufferType.SPANNABLE);
			}

			if (image.image.mlImageType != 3) {
				File imageFile = ImageUtils.getImageFileFromDate(context, image.image.mDate);
				// The thumbnail is requested at a 4:3 size: if 100 dp comes to 200 px, the request
				// is 200 by 150 px. A missing file loads the fallback drawable, which also serves
				// as the error image.
				int thumbSize = Utils.dip2px(100, context);
				RequestBuilder<?> requestBuilder =
						(imageFile.exists() ? Glide.with(context).load(imageFile) : Glide.with(context).load(R.drawable.ic_aetr_necinnost))
								.override(thumbSize, (int) (thumbSize / 4.0 * 3.0));
				requestBuilder.error(R.drawable.ic_aetr_necinnost).into(mThumb);
			} else {
				// Clearing cancels any load still pending from this holder's previous bind, which
				// could otherwise replace the document icon set next.
				Glide.with(context).clear(mThumb);
				mThumb.setImageResource(R.drawable.ic_document);
			}

			// The type line hides when empty, as when there is no file type name and no
			// description.
			if (!TextUtils.isEmpty(type)) {
				mType.setVisibility(View.VISIBLE);
				mType.setText(type);
			} else {
				mType.setVisibility(View.GONE);
			}
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			// Any exception, such as one caused by a null Bundle, is swallowed and the current
			// selection is kept.
			mItemsSelected = (HashSet) savedInstanceState.getSerializable("state_items_selected");
			notifyDataSetChanged();
		} catch (Exception ex) {

		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("state_items_selected", mItemsSelected);
	}

	public boolean isSelected(long id) {
		return mItemsSelected.contains(id);
	}

	public void deselect(long id) {
		mItemsSelected.remove(id);
		notifyDataSetChanged();
	}

	public void select(long id) {
		mItemsSelected.add(id);
		notifyDataSetChanged();
	}

	public int getSelectionSize() {
		return mItemsSelected.size();
	}

	/**
	 * Returns the adapter's own set, not a copy, so changes made by a caller alter the selection
	 * without any rebind.
	 */
	public HashSet getSelection() {
		return mItemsSelected;
	}
}
