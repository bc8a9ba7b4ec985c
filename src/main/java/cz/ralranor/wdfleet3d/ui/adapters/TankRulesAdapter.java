/*
 * Shows paged tank rule items in a RecyclerView, each row with status, location, validity date,
 * note, type icon, distance and a navigate button. PagingDataAdapter uses DIFF_CALLBACK to match
 * old and new pages, treating items with the same rule id as one item and redrawing it when equals
 * reports a change. Each view holder keeps the item and a NavigationItem built from that item's
 * coordinates. Click listeners are set once in the holder constructor and read these fields at
 * click time, so clicks always refer to the latest binding. When the adapter is built with
 * fromAddCarCost set, the navigate button is hidden on every row.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.enums.ETankRuleStatus;
import cz.ralranor.wdfleet3d.model.enums.ETankRuleType;
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem;
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesListItem;
import cz.ralranor.wdfleet3d.storage.db.schemes.TankRuleSchema;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

public class TankRulesAdapter extends PagingDataAdapter<TankRulesListItem, TankRulesAdapter.TankRulesViewHolder> {

    /**
     * Receives row taps with the bound list item, and navigate-button taps with the coordinates of
     * that row.
     */
    public interface OnClick {
        void onClickItem(final TankRulesListItem mItem);
        void onClickNavigate(final NavigationItem mItem);
    }

    private static final DiffUtil.ItemCallback<TankRulesListItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<TankRulesListItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull TankRulesListItem oldItem, @NonNull TankRulesListItem newItem) {
            // Identity is the rule id alone, so a rule whose fields change is updated in place
            // rather than removed and reinserted.
            return oldItem.mIdRule == newItem.mIdRule;
        }

        @Override
        public boolean areContentsTheSame(@NonNull TankRulesListItem oldItem, @NonNull TankRulesListItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    private final OnClick mOnClickListener;
    private final boolean mFromAddCarCost;

    public TankRulesAdapter(final Context context, @NonNull OnClick onClickItem, final boolean fromAddCarCost) {
        super(DIFF_CALLBACK);
        // The listener is required and shared by all holders; the flag controls navigate-button
        // visibility in populate.
        mOnClickListener = onClickItem;
        mFromAddCarCost = fromAddCarCost;
    }

    @NonNull
    @Override
    public TankRulesViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        @LayoutRes final int listItem = R.layout.layout_tank_rule_item;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(listItem, parent, false);
        return new TankRulesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TankRulesViewHolder holder, int position) {
        TankRulesListItem mItem = getItem(position);
        // getItem returns null for positions not yet loaded when paging uses placeholders; such
        // rows are not populated.
        if (mItem != null) {
            holder.populate(mItem, position);
        }
    }

    public class TankRulesViewHolder extends RecyclerView.ViewHolder {

        public TextView mStatus;
        public TextView mDistance;
        public TextView mLocation;
        public TextView mValidFrom;
        public TextView mNote;
        public ImageView mNavigate;
        public SectionButton mIcon;

        private TankRulesListItem mItem;
        private NavigationItem mNavItem;

        public TankRulesViewHolder(@NonNull final View itemView) {
            super(itemView);
            mStatus = itemView.findViewById(R.id.tank_rule_item_name);
            mDistance = itemView.findViewById(R.id.tank_rule_item_distance);
            mLocation = itemView.findViewById(R.id.tank_rule_item_location);
            mValidFrom = itemView.findViewById(R.id.tank_rule_item_valid_from);
            mNote = itemView.findViewById(R.id.tank_rule_item_note);
            mNavigate = itemView.findViewById(R.id.tank_rule_navigate_button);
            mIcon = itemView.findViewById(R.id.menu_button_section_section);

            // The lambdas read mItem and mNavItem when tapped, not when created, so a recycled
            // holder reports the item it was last populated with.
            itemView.setOnClickListener(v -> mOnClickListener.onClickItem(mItem));
            mNavigate.setOnClickListener(v -> mOnClickListener.onClickNavigate(mNavItem));
        }

        public void populate(@NonNull TankRulesListItem mItem, final int position) {
            // Focus is set up from the adapter position, so the navigate button's upward focus
            // link is recomputed on each bind.
            Utils.setupNextFocusUpToToolbarBack(mNavigate, position);

            final Context context = mNavigate.getContext();

            // The status text colour is always applied, even when the status has no label.
            final ETankRuleStatus status = ETankRuleStatus.findByStatus(mItem.mStatus);

            final @StringRes int statusStrId = status.getStringRes();
            mStatus.setTextColor(ContextCompat.getColor(context, status.getColorRes()));

            // -1 means the status has no label. The colour is still applied, and the text is
            // cleared.
            if (statusStrId != -1) {
                mStatus.setText(context.getString(statusStrId).toUpperCase());
            } else {
                mStatus.setText("");
            }

            // Guava's Joiner throws on null parts, so nulls are turned into empty strings first;
            // for example state "CZ" with no name gives "CZ | ".
            String location = mItem.mLocState;
            String value = mItem.mLocName;

            if (TextsUtils.isNullOrEmpty(location)) {
                location = "";
            }

            if (TextsUtils.isNullOrEmpty(value)) {
                value = "";
            }

            mLocation.setText(Joiner.on(" | ").join(location, value));

            // The validity line is hidden when there is no date and otherwise prefixed with its
            // label, for example label plus the stored date string.
            if (TextsUtils.isNullOrEmpty(mItem.mValidFrom)) {
                mValidFrom.setVisibility(View.GONE);
            } else {
                mValidFrom.setVisibility(View.VISIBLE);
                mValidFrom.setText(String.format("%s %s", context.getString(R.string.tank_rules_valid_from), mItem.mValidFrom));
            }

            // A note that is a single space counts as empty and hides the note line.
            if (TextsUtils.isNullOrEmpty(mItem.mNote) || mItem.mNote.equals(" ")) {
                mNote.setVisibility(View.GONE);
            } else {
                mNote.setVisibility(View.VISIBLE);
                mNote.setText(String.format("%s %s", context.getString(R.string.tank_rules_note), mItem.mNote));
            }

            // The type lookup decides the section icon for the row.
            final @DrawableRes int iconDrawable = ETankRuleType.findByType(mItem.mType).drawable;
            mIcon.setImageResource(iconDrawable);

            this.mItem = mItem;
            // Coordinates are wrapped for the navigate callback and also stored as the button's
            // tag.
            this.mNavItem = new NavigationItem(mItem.mLatitude, mItem.mLongitude);
            mNavigate.setTag(this.mNavItem);
            // Recomputed on every bind, since the same adapter never changes the flag.
            mNavigate.setVisibility(mFromAddCarCost ? View.GONE : View.VISIBLE);
            // The stored distance is converted to meters by the schema helper, then formatted into
            // readable text after a cast to float.
            mDistance.setText(TextsUtils.getHumanReadableDistance(context, (float) TankRuleSchema.convertPartialDistanceToMeter(mItem.mDistance)));
        }
    }
}
