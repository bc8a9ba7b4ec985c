/*
 * Lists route files with a description, an uppercase file extension and a state text. Each row and
 * its download button share one click listener supplied by the caller. Both carry the file id,
 * route id, file name and signed file name as keyed tags, so the listener can tell from the
 * clicked view alone which file was chosen.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.storage.db.model.items.RouteFilesListItem;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.ArrayList;

public class RouteFilesAdapter extends ArrayAdapter<RouteFilesListItem> {
    private ArrayList<RouteFilesListItem> mItems;
    private final View.OnClickListener mOnClickListener;

    public RouteFilesAdapter(Context context, ArrayList<RouteFilesListItem> items, View.OnClickListener onClickListener) {
        super(context, 0, items);
        mItems = items;
        mOnClickListener = onClickListener;
    }

    @Override
    public RouteFilesListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    public void swapItems(ArrayList<RouteFilesListItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RouteFilesListItem item = getItem(position);
        RouteFileViewHolder h;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_route_file_list_item, parent, false);
            h = new RouteFileViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (RouteFileViewHolder) convertView.getTag();
        }

        h.populate(item, position);

        return convertView;
    }


    class RouteFileViewHolder {
        public View mRoot;
        public TextView mDesc;
        public ImageView mButton;
        public TextView mState;
        public TextView mType;

        public RouteFileViewHolder(View v) {
            mRoot = v;
            mDesc = v.findViewById(R.id.route_file_name);
            mType = v.findViewById(R.id.route_file_type);
            mButton = v.findViewById(R.id.route_file_download_button);
            mState = v.findViewById(R.id.route_file_state);
        }

        public void populate(RouteFilesListItem item, final int position) {
            // Focus navigation is set before the null checks, so it also applies to rows that
            // receive no data.
            Utils.setupNextFocusUpToToolbarBack(mRoot, position);
            // A null item or description returns without binding, which leaves the views as they
            // were.
            if (item == null) return;
            if (item.mDesc == null) return;

            // A blank description is replaced with the unknown-name string and stored back into
            // the item.
            if ("".equals(item.mDesc.trim())) item.mDesc = getContext().getString(R.string.unknown_name);

            mDesc.setText(item.mDesc);

            // Takes the text after the last dot, so "plan.v2.pdf" gives "PDF". A name without a
            // dot gives the whole name, because lastIndexOf returns -1.
            String ext = item.mName.substring(item.mName.lastIndexOf('.') + 1);
            mType.setText(ext.toUpperCase());

            // Listener and tags are set again on every bind, so a recycled row's button points at
            // its current file.
            mButton.setOnClickListener(mOnClickListener);
            mButton.setTag(R.id.view_tag_key_files_idfile, item.mIdFile);
            mButton.setTag(R.id.view_tag_key_files_idroute, item.mIdRoute);
            mButton.setTag(R.id.view_tag_key_files_filename, item.mName);
            mButton.setTag(R.id.view_tag_key_files_signed_filename, item.mSignedFilename);

            mRoot.setOnClickListener(mOnClickListener);
            mRoot.setTag(R.id.view_tag_key_files_idfile, item.mIdFile);
            mRoot.setTag(R.id.view_tag_key_files_idroute, item.mIdRoute);
            mRoot.setTag(R.id.view_tag_key_files_filename, item.mName);
            mRoot.setTag(R.id.view_tag_key_files_signed_filename, item.mSignedFilename);

            mState.setText(item.mStateText);
        }
    }


}
