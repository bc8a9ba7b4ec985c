/*
 * Shows AccessoryListItem rows with a name and an identifier. The adapter keeps its own list
 * reference, and getItem and getCount read from it, so swapItems can replace the whole data set.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.AccessoryListItem;

import java.util.ArrayList;

public class AccessoryListAdapter extends ArrayAdapter<AccessoryListItem> {

    /**
     * Raw list holding AccessoryListItem objects; getItem casts each element to AccessoryListItem.
     */
    private ArrayList mItems;

    public AccessoryListAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        this.mItems = items;
    }

    @Override
    public AccessoryListItem getItem(int position) {
        return (AccessoryListItem) mItems.get(position);
    }
    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Replaces the list reference and asks the attached list to redraw from the new data.
     */
    public void swapItems(ArrayList items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccessoryListItem item = getItem(position);
        AccessoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_accessory_item, parent, false);
            holder = new AccessoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AccessoryViewHolder) convertView.getTag();
        }
        holder.populate(item);
        return convertView;
    }

    /**
     * Static because populating it needs nothing from the adapter.
     */
    static class AccessoryViewHolder {

        public TextView mNameView;
        public TextView mIdentifyView;

        public AccessoryViewHolder(View itemView) {
            mNameView = itemView.findViewById(R.id.layout_accessory_item_text);
            mIdentifyView = itemView.findViewById(R.id.layout_accessory_item_id);
        }

        public void populate(AccessoryListItem item) {
            mNameView.setText(item.mName);
            mIdentifyView.setText(item.mIdentify);
        }
    }
}
