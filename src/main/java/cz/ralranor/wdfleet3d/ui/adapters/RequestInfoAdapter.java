/*
 * Lists response codes with their texts. getView inflates or recycles a row, and the holder writes
 * the code and text as one line. The line is bold when the item is highlighted. Items come from
 * the list field, which counts as empty when it is null.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.RequestInfoListItem;

import java.util.ArrayList;

public class RequestInfoAdapter extends ArrayAdapter<RequestInfoListItem> {

    private final Context mContext;
    private ArrayList<RequestInfoListItem> mItems;

    public RequestInfoAdapter(Context context, ArrayList<RequestInfoListItem> items) {
        // Both resource ids are 0 because getView inflates its own layout and never uses the
        // superclass's default row.
        super(context, 0, 0, items);
        mContext = context;
        mItems = items;

    }

    @Override
    public int getCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public RequestInfoListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RequestInfoListItem item = (RequestInfoListItem) getItem(position);
        RequestInfoViewHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_request_info_item, parent, false);
            h = new RequestInfoViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (RequestInfoViewHolder) convertView.getTag();
        }

        h.populate(item);
        return convertView;
    }

    static class RequestInfoViewHolder {
        public TextView mRequestInfo;

        public RequestInfoViewHolder(View v) {
            mRequestInfo = v.findViewById(R.id.layout_request_info_text);
        }

        public void populate(RequestInfoListItem item) {
            String responseText = Integer.toString(item.mResponseId);
            // A response id of 999 is shown as "> 0" instead of the number. So 999 with the text
            // "OK" reads "> 0: OK", while 404 reads "404: " followed by its text.
            if (responseText.equals("999")) responseText = "> 0";
            mRequestInfo.setText(String.format("%s: %s", responseText, item.mResponseText));
            // The style is set in both cases because a recycled row may still be bold from an
            // earlier highlighted item.
            mRequestInfo.setTypeface(null, item.mHighlighted ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
