/*
 * Lists temperature records, each row showing a date-time text and a values text taken straight
 * from TemperatureListItem fields. getItem and getCount read mItems, and getView inflates a row
 * only when no view is handed back, caching its holder in the view's tag.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.TemperatureListItem;

import java.util.ArrayList;

public class TemperaturesAdapter extends ArrayAdapter {

    /**
     * The list given to the superclass; getCount reports 0 when it is null, and each element must
     * be a TemperatureListItem for the cast in getItem.
     */
    private ArrayList mItems;

    public TemperaturesAdapter(final Context context, final ArrayList items) {
        super(context, 0, items);
        mItems = items;
    }

    @Override
    public TemperatureListItem getItem(int position) {
        return (TemperatureListItem) mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        TemperatureViewHolder viewHolder;

        View view;
        // A reused view is assumed to carry the TemperatureViewHolder set when it was inflated.
        if (convertView == null) {
            // Inflate a new view
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_temperature_item, parent, false);
            viewHolder = new TemperatureViewHolder(view);
            // Cache it
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (TemperatureViewHolder) view.getTag();
        }
        viewHolder.populate(getItem(position));
        return view;
    }

    /**
     * Static because it needs nothing from the adapter, only the two text views found in the row
     * layout.
     */
    private static class TemperatureViewHolder {

        TextView mDateTimeText, mValuesText;

        TemperatureViewHolder(final View itemView) {
            mDateTimeText = itemView.findViewById(R.id.layout_temperature_date_time_text);
            mValuesText = itemView.findViewById(R.id.layout_temperature_values_text);
        }

        public void populate(final TemperatureListItem item) {
            mDateTimeText.setText(item.mDateTime);
            mValuesText.setText(item.mValues);
        }
    }

}
