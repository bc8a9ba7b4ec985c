/*
 * Backs a list of drivers; each row shows one name built from the surname and first name. getView
 * recycles rows through a holder kept in the view's tag, and swapItems replaces the list that
 * getItem and getCount read.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.items.DriverListItem;

import java.util.ArrayList;

public class DriversAdapter extends ArrayAdapter {

	private ArrayList mItems;
	
	public DriversAdapter(Context ctx, ArrayList hrs) {
		super(ctx, 0, hrs);
		mItems = hrs;
	}

	@Override
	public DriverListItem getItem(int position) {  
	     return (DriverListItem) mItems.get(position);  
	}
	
	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}
	
	public void swapItems(ArrayList hrs) {
		mItems = hrs;
		notifyDataSetChanged();
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DriverViewHolder holder;
		
		final DriverListItem hrs = getItem(position);   
		
        // recycle old views if possible
        if (convertView == null) {
	         convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_driver_item, parent, false);
	         holder = new DriverViewHolder(convertView);
	         convertView.setTag(holder);
        } else {
	         holder = (DriverViewHolder) convertView.getTag();
        }
         
        holder.populate(hrs);

        return convertView;
	}

	/**
	 * Static because it needs nothing from the adapter.
	 */
	static class DriverViewHolder {
		
		public TextView mText;
		
		public DriverViewHolder (View view) {
			mText = view.findViewById(R.id.layout_driver_item_text);
		}
		
		public void populate(DriverListItem hrs) {
			// The surname comes first, and any part that is null, empty or the literal text "null"
			// is skipped. Surname "A" with first name "B" gives "A B"; a surname alone gives "A "
			// with a trailing space; with neither, the row is empty.
			String name = "";
			if (hrs.mSurname != null && !hrs.mSurname.equals("null") &&!hrs.mSurname.equals("")) {
				name += hrs.mSurname + " ";
			}
			if (hrs.mFirstName != null &&  !hrs.mFirstName.equals("null") && !hrs.mFirstName.equals("")) {
				name += hrs.mFirstName;
			}
			mText.setText(name);
		}
	}
}
