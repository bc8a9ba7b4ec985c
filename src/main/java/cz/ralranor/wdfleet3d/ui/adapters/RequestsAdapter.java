/*
 * Shows logged web service requests. Each row gives the action's description with its attempt
 * count and response, plus the request and completion times in the Prague zone. The parameters are
 * shown with sensitive field values masked. The holder is an inner class so it can use the
 * adapter's context for colours, and rows are recycled through the view tag.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.io.webservices.EWebServices;
import cz.ralranor.wdfleet3d.storage.db.model.items.RequestListItem;
import cz.ralranor.wdfleet3d.utils.TimeUtils;

import java.util.ArrayList;

public class RequestsAdapter extends ArrayAdapter<RequestListItem> {

    private ArrayList<RequestListItem> mItems;

    public RequestsAdapter(Context context, ArrayList<RequestListItem> items) {
        super(context, 0, items);
        mItems = items;
    }

    @Override
    public RequestListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    public void swapItems(ArrayList<RequestListItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final RequestListItem item = (RequestListItem) getItem(position);
        RequestViewHolder h;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_request_item, parent, false);
            h = new RequestViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (RequestViewHolder) convertView.getTag();
        }
        h.populate(item);

        return convertView;
    }

    class RequestViewHolder {
        public TextView mAction;
        public TextView mTimestamp;
        public TextView mTimestampDone;
        public TextView mParams;

        public RequestViewHolder(View v) {
            mAction = v.findViewById(R.id.layout_request_action_text);
            mTimestamp = v.findViewById(R.id.layout_request_timestamp_text);
            mTimestampDone = v.findViewById(R.id.layout_request_timestamp_done_text);
            mParams = v.findViewById(R.id.layout_request_params_text);
        }

        public void populate(RequestListItem item) {

            // Builds text such as "(pokusů: 3, odpověď: 200)", or "(pokusů: 3)" when the response
            // is -999.
            String responseText = "(pokusů: " + item.mAttempts;
            if (item.mResponse != -999) {
                responseText += ", odpověď: " + item.mResponse;
            }
            responseText += ")";

            // The numeric action code is looked up in the web service enumeration to get a
            // readable description.
            mAction.setText(String.format("%s %s", EWebServices.Companion.findAction(item.mAction).getMethodDescription(), responseText));
            mTimestamp.setText(TimeUtils.ofMillis(item.mTimestamp, TimeUtils.ZONE_ID_PRAGUE).format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
            // Each pattern keeps the key and quotes and replaces the value with "...", so
            // "username":"abc" becomes "username":"...". The greedy leading .* means only the last
            // occurrence of a key on a line is masked. The result is written back into the item,
            // so later binds see the masked text.
            item.mParams = item.mParams.replaceAll("(.*\"kodf\":\")([^\"]*)(\".*)", "$1...$3");
            item.mParams = item.mParams.replaceAll("(.*\"username\":\")([^\"]*)(\".*)", "$1...$3");
            item.mParams = item.mParams.replaceAll("(.*\"pass\":\")([^\"]*)(\".*)", "$1...$3");
            // The Content value is masked only for action code 20.
            if (item.mAction == 20) {
                item.mParams = item.mParams.replaceAll("(.*\"Content\":\")([^\"]*)(\".*)", "$1...$3");
            }
            mParams.setText(item.mParams);
            // Visibility is set both ways because recycled rows may carry the previous item's
            // state. A value of 0 hides the completion time.
            if (item.mTimestampDone != 0) {
                mTimestampDone.setText(TimeUtils.ofMillis(item.mTimestampDone, TimeUtils.ZONE_ID_PRAGUE).format(TimeUtils.READABLE_DATE_TIME_FORMATTER));
                mTimestampDone.setVisibility(View.VISIBLE);
            } else {
                mTimestampDone.setVisibility(View.GONE);
            }

            // The action is green only for a positive completion time; a negative one still shows
            // its time, but in red.
            int color = item.mTimestampDone > 0 ? R.color.green : R.color.red;
            mAction.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }
}
