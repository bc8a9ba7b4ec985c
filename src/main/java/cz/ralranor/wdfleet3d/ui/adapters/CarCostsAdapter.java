/*
 * Backs a list of car cost entries; each row shows a coloured description with its type and, when
 * present, a date, amount, unit price, total price and station or location. getView inflates or
 * recycles a row, keeps a holder in the view's tag and lets the holder fill every field, hiding
 * any field whose value is empty. swapItems replaces the list that getItem and getCount read, then
 * asks the list to redraw.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.items.CarCostsListItem;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CarCostsAdapter extends ArrayAdapter {

	/**
	 * The list that getItem and getCount read. It starts as the constructor's list and swapItems
	 * replaces it; the base ArrayAdapter's own methods keep the list given to super.
	 */
	private ArrayList mItems;
	
	public CarCostsAdapter(Context ctx, ArrayList hrs) {
		super(ctx, 0, hrs);
		mItems = hrs;
	}

	@Override
	public CarCostsListItem getItem(int position) {  
	     return (CarCostsListItem) mItems.get(position);  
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
		CarCostsViewHolder holder;
		
		final CarCostsListItem hrs = getItem(position);   
		
        // recycle old views if possible
         if (convertView == null) {
	         // A null convertView means there is no row to recycle, so a new row is inflated and
	         // its holder is stored in the tag; recycled rows then skip the view lookups.
	         convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_car_cost_list_item, parent, false);
	         holder = new CarCostsViewHolder(convertView);
	         convertView.setTag(holder);
         } else {
	         holder = (CarCostsViewHolder) convertView.getTag();
         }
         
         holder.populate(hrs, position);

        return convertView;
	}

	class CarCostsViewHolder {
		
		private final View mLayoutMain;
		public TextView mDate;
		public TextView mAmount;
		public TextView mPrice;
		public TextView mPricemj;
		public TextView mDescription;
		public TextView mLocation;
		
		public CarCostsViewHolder (View view) {
			mLayoutMain = view;
			mDescription = view.findViewById(R.id.car_cost_description);
			mAmount =  view.findViewById(R.id.car_cost_amount);
			mPricemj =  view.findViewById(R.id.car_cost_price_mj);
			mPrice =  view.findViewById(R.id.car_cost_price);
			mLocation =  view.findViewById(R.id.car_cost_location);
			mDate =  view.findViewById(R.id.car_cost_date);
			
		}
		
		public void populate(CarCostsListItem hrs, int position) {
			Utils.setupNextFocusUpToToolbarBack(mLayoutMain, position);
			
			String text="";
			if (!TextsUtils.isNullOrEmpty(hrs.mDescription)) {
				text += hrs.mDescription;
				 
			}
			// The type goes in brackets after a description, or stands alone: description "Oil"
			// with type "PHM" gives "Oil (PHM)", and with no description the text is just "PHM".
			if (!TextsUtils.isNullOrEmpty(hrs.mType)) {
				if (!text.equals(""))
					text+= " (" + hrs.mType + ")";
				else
					text+= hrs.mType;
				 
			}
			
			mDescription.setText(text);
			
			if (hrs.mIdCost == 0)
				mDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			else
				mDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
			
			if (!TextsUtils.isNullOrEmpty(hrs.mDate)) {
				mDate.setVisibility(View.VISIBLE);
				mDate.setText(hrs.mDate);
			} else {
				mDate.setVisibility(View.GONE);
			}
			
			
			if (TextsUtils.isNullOrEmpty(hrs.mAmount)) {
				mAmount.setVisibility(View.GONE);
			} else {
				mAmount.setVisibility(View.VISIBLE);
				String suffix="";
				// Only the "PHM" type gets a litre suffix, so amount "40" is shown as the label,
				// then ": 40 l".
				if ("PHM".equals(hrs.mType))
					suffix=" l";
				mAmount.setText(getContext().getString(R.string.car_cost_item_mnozstvi)+ ": " + hrs.mAmount + suffix);
			}
			
			// A missing currency becomes an empty string so the unit price text and the Joiner
			// below never receive null; this also writes back into the item itself.
			if (TextsUtils.isNullOrEmpty(hrs.mCurrency)) {
				hrs.mCurrency = "";
			}
			
			// The unit price is hidden when it is empty or zero and for the marker "-1". Any other
			// value must be numeric, because Float.parseFloat throws NumberFormatException
			// otherwise.
			if (TextsUtils.isNullOrEmptyOrZero(hrs.mPriceMj) || hrs.mPriceMj.equals("-1")) {
				mPricemj.setVisibility(View.GONE);
			} else {
				mPricemj.setVisibility(View.VISIBLE);
				float number = Float.parseFloat(hrs.mPriceMj);
				NumberFormat formatter = NumberFormat.getInstance();
				// This forces at least two fraction digits in the default locale: "35.5" with
				// currency "CZK" gives "35.50 CZK/l" in an English locale.
				formatter.setMinimumFractionDigits(2);
				mPricemj.setText( formatter.format(number) + " "+hrs.mCurrency+"/l");
			}
			
			 
			
			if (TextsUtils.isNullOrEmpty(hrs.mPrice)) {
				mPrice.setVisibility(View.GONE);
			} else {
				mPrice.setVisibility(View.VISIBLE);
				float number = Float.parseFloat(hrs.mPrice);
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMinimumFractionDigits(2);
				// The parts are joined with one space, so an empty currency leaves a trailing
				// space; "1200" gives "1,200.00 " in an English locale.
				mPrice.setText( Joiner.on(' ').join(formatter.format(number), hrs.mCurrency));
			}
			
			
			// A station name takes precedence over the free location, and the row is hidden only
			// when both are empty.
			if (TextsUtils.isNullOrEmpty(hrs.mStationName)) {
				if (TextsUtils.isNullOrEmpty(hrs.mLocation)) {
					mLocation.setVisibility(View.GONE);
				} else {
					
					mLocation.setVisibility(View.VISIBLE);
					mLocation.setText(hrs.mLocation);
				}
			} else {
				mLocation.setVisibility(View.VISIBLE);
				mLocation.setText(hrs.mStationName);
			}
			
		}
	}
}
