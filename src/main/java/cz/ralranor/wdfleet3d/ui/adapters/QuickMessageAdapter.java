/*
 * Shows quick message items in a list. A row is inflated only when no recycled view is available,
 * and its views are cached in a holder kept as the view's tag. On each bind the holder sets a
 * messages icon and the item's text. The adapter reads from its own list field, which swapItems
 * replaces before asking the list to redraw.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.items.QuickMessageListItem;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

import java.util.ArrayList;

public class QuickMessageAdapter extends ArrayAdapter<QuickMessageListItem> {

    /**
     * Backing list for getCount and getItem; a null list counts as empty.
     */
    private ArrayList<QuickMessageListItem> mItems;

    public QuickMessageAdapter(Context context, ArrayList<QuickMessageListItem> items) {
        super(context, 0, items);
        mItems = items;
    }

    @Override
    public QuickMessageListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    /**
     * Only this field changes; the list given to the superclass constructor keeps its old
     * contents.
     */
    public void swapItems(ArrayList<QuickMessageListItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final QuickMessageListItem item = (QuickMessageListItem) getItem(position);
        QuickMessageViewHolder h;

        // A null convertView means there is no recycled row, so one is inflated and gets a new
        // holder; otherwise the holder stored earlier is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_quickmessage_item, parent, false);
            h = new QuickMessageViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (QuickMessageViewHolder) convertView.getTag();
        }
        h.populate(item);

        return convertView;
    }

    static class QuickMessageViewHolder {
        public SectionButton mButton;
        public TextView mText;


        public QuickMessageViewHolder(View v) {
            mButton = v.findViewById(R.id.menu_button_section_section);
            mText = v.findViewById(R.id.text1);
        }

        public void populate(QuickMessageListItem item) {
            mButton.setImageResource(R.drawable.ic_messages);
            mText.setText(item.mText);
        }
    }
}
