/*
 * Backs a list of cars; each row shows the car's name and an icon chosen from its numeric type
 * code. getView inflates or recycles a row, reuses the holder kept in the view's tag and binds the
 * item. swapItems replaces the list that getItem and getCount read and triggers a redraw.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.items.CarListItem;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

import java.util.ArrayList;

public class CarsAdapter extends ArrayAdapter {

	private ArrayList mItems;
	
	public CarsAdapter(Context ctx, ArrayList hrs) {
		super(ctx, 0, hrs);
		mItems = hrs;
	}

	@Override
	public CarListItem getItem(int position) {   
	     // Returns null instead of throwing when the list is null or the position is past its end.
	     return mItems != null && getCount() > position ? (CarListItem) mItems.get(position) : null;  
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
		CarsViewHolder holder;
		
		final CarListItem hrs = getItem(position);   
		
        // recycle old views if possible
         if (convertView == null) {
	         convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_car_item, parent, false);
	         holder = new CarsViewHolder(convertView);
	         convertView.setTag(holder);
         } else {
	         holder = (CarsViewHolder) convertView.getTag();
         }
         
         holder.populate(hrs);

        return convertView;
	}

	/**
	 * Non-static so that populate can call the adapter's getIconRes.
	 */
	class CarsViewHolder {
		
		public TextView mText;
		public SectionButton mSection;
		
		public CarsViewHolder (View view) {
			
			mText = view.findViewById(R.id.layout_car_item_text);
			mSection = view.findViewById(R.id.layout_car_item_section_button);
		}
		
		public void populate(CarListItem hrs) {
			mText.setText(hrs.mName);
			mSection.setImageResource(getIconRes(hrs.mType));
		}
	}
	
	// Maps the car type code to its icon; unknown types get the truck icon
	private int getIconRes(int type) {
		// Several codes share an icon: 10 and 16 both give ic_car_specialni_vozidlo, and 12 and 13
		// both give ic_car_sypac. A code with no case, such as 4, drops through to the return
		// below the switch.
		switch (type) {
					case 6:
						return R.drawable.ic_car_osobni;
					case 3:
						return R.drawable.ic_car_motocykl;
					case 2:
						return R.drawable.ic_car_elekromobil;
					case 5:
						return R.drawable.ic_car_naves;
					case 10:
						return R.drawable.ic_car_specialni_vozidlo;
					case 7:
						return R.drawable.ic_car_prives;
					case 1:
						return R.drawable.ic_car_autobus;
					case 11:
						return R.drawable.ic_car_stavebni_stroj;
					case 16:
						return R.drawable.ic_car_specialni_vozidlo;
					case 8:
						return R.drawable.ic_car_rostlinna_vyroba;
						
					case 12:
					case 13:
						return R.drawable.ic_car_sypac;
					case 15:
						return R.drawable.ic_car_traktor;
					case 14:
						return R.drawable.ic_car_technologicke_vozidlo;
					case 9:
						return R.drawable.ic_car_tahac;
						
				}
		return R.drawable.ic_car_nakladni;
	}
}
