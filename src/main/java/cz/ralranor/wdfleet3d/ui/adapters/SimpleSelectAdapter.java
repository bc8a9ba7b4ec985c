/*
 * Shows a list of ISimpleSelectItem entries as rows that share one icon, given at construction,
 * and each show their item's text. getItem and getCount read the list kept in mItems, and getView
 * reuses a row together with the holder stored in its tag.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.ISimpleSelectItem;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;

import java.util.List;

public class SimpleSelectAdapter extends ArrayAdapter {

    /**
     * The same list passed to the superclass; getCount reports 0 when it is null.
     */
    private List mItems;
    private final int mIconResId;

    public SimpleSelectAdapter(final Context context, final List items, final int iconResId) {
        super(context, 0, items);
        mItems = items;
        mIconResId = iconResId;
    }

    @Override
    public ISimpleSelectItem getItem(int position) {
        // Every element must implement ISimpleSelectItem, or this cast throws.
        return (ISimpleSelectItem) mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ISimpleSelectItem item = getItem(position);
        InputItemViewHolder viewHolder;

        View view;
        // Only a null convertView causes inflation; a reused view is assumed to carry the holder
        // set here.
        if (convertView == null) {
            // Inflate a new view
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_select_item, parent, false);
            viewHolder = new InputItemViewHolder(view);
            // Cache it
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (InputItemViewHolder) view.getTag();
        }
        viewHolder.populate(item);
        return view;
    }

    class InputItemViewHolder {
        public SectionButton mButton;
        public TextView mText;

        public InputItemViewHolder(View itemView) {
            mButton = itemView.findViewById(R.id.menu_button_section_section);
            mText = itemView.findViewById(R.id.text1);
        }

        public void populate(ISimpleSelectItem item) {
            // Every row gets the same icon from the constructor; only the text differs per item.
            mButton.setImageResource(mIconResId);
            mText.setText(item.getText());
        }
    }
}
