/*
 * Renders AccessoryChooseTypeListItem entries as rows showing a type label, an identifying title
 * and a state text. Each inflated row keeps its view holder in the view tag so recycled rows skip
 * the view lookups.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.AccessoryChooseTypeListItem;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.List;

public class AccessoriesChooseTypeAdapter extends ArrayAdapter<AccessoryChooseTypeListItem> {

    public AccessoriesChooseTypeAdapter(Context context, List<AccessoryChooseTypeListItem> list) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's default row.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccessoryChooseTypeListItem item = getItem(position);
        AccessoryHolder holder;
        // A layout is inflated and its views looked up only when the list has no recycled row to
        // offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_accessories_list_item, parent, false);
            holder = new AccessoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AccessoryHolder) convertView.getTag();
        }

        // Populated on every call because a recycled row still shows the item it last displayed.
        holder.populate(item);

        return convertView;
    }


    /**
     * Declared as an inner class so populate can call the enclosing adapter's getContext for
     * strings.
     */
    class AccessoryHolder {
        private final TextView mType;
        private final TextView mIdentify;
        private final TextView mState;

        public AccessoryHolder(View itemView) {
            mType = itemView.findViewById(R.id.layout_accessories_item_primary_text);
            mIdentify = itemView.findViewById(R.id.layout_accessories_item_secondary_text);
            mState = itemView.findViewById(R.id.layout_accessories_item_value_text);
        }

        public void populate(AccessoryChooseTypeListItem item) {
            int textResourceId = -1;
            // 1 = container, 2 = trailer
            switch (item.mType) {
                case 1:
                    textResourceId = R.string.accessories_container;
                    break;
                case 2:
                    textResourceId = R.string.accessories_trailer;
                    break;
            }
            mType.setText(getContext().getString(textResourceId));
            mIdentify.setText(Utils.getAccessoryTitle(getContext(), item.mName, item.mIdentify));
            mState.setText(item.mState);
            // The secondary line is hidden only when both identify and name are null or empty; for
            // example, an empty name with identify "A1" keeps it visible.
            if (TextsUtils.isNullOrEmpty(item.mIdentify) && TextsUtils.isNullOrEmpty(item.mName)) {
                mIdentify.setVisibility(View.GONE);
            } else {
                mIdentify.setVisibility(View.VISIBLE);
            }
        }
    }
}
