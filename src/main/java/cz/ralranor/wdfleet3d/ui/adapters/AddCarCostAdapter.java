/*
 * Displays AddCarCostListItem rows in one of three layouts chosen by getItemViewType. A visible
 * item normally gets a key/value row, a visible item of type 6 gets a "show other" row, and an
 * invisible item gets a hidden layout. Only key/value rows are filled: the item type selects the
 * title, an optional description, the icon and how the value is formatted. The price and amount
 * suffixes come from setters and are appended when a row is bound, so they need to be set before
 * the list draws.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyValueBinding;
import cz.ralranor.wdfleet3d.model.AddCarCostListItem;

import java.util.List;

public class AddCarCostAdapter extends ArrayAdapter<AddCarCostListItem> {


    /**
     * Appended to price values, and mAmountSuffix to amount values, when rows are bound; if unset,
     * the field is null and string concatenation would show the word null.
     */
    private String mPriceSuffix;
    private String mAmountSuffix;

    public AddCarCostAdapter(Context context, List<AddCarCostListItem> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type is computed first so a row inflated for one layout is only reused for that
        // layout; ListView hands back a convertView of the same type because getViewTypeCount
        // reports three.
        int type = getItemViewType(position);
        AddCarCostHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewDataBinding viewBinding = null;
            switch (type) {
                case 0:
                    viewBinding = DataBindingUtil.inflate(inflater, R.layout.layout_row_key_value, parent, false);
                    break;
                case 1:
                    viewBinding = DataBindingUtil.inflate(inflater, R.layout.layout_car_cost_add_show_other, parent, false);
                    break;
                case 2:
                    viewBinding = DataBindingUtil.inflate(inflater, R.layout.layout_car_cost_add_gone, parent, false);
                    break;
            }
            // viewBinding stays null only for a type outside 0 to 2, in which case no holder or
            // tag is created.
            if (viewBinding != null) {
                holder = new AddCarCostHolder(viewBinding);
                convertView = viewBinding.getRoot();
                convertView.setTag(holder);
            }
        } else {
            // The recycled row came from the same type pool, so its tag holds a holder bound to
            // the matching layout.
            holder = (AddCarCostHolder) convertView.getTag();
        }

        AddCarCostListItem item = getItem(position);

        // Binding is skipped if no holder could be created.
        if (holder != null)
            holder.populateFrom(item, type);

        return convertView;
    }


    // 0 = key/value row, 1 = "show other" row (item type 6), 2 = hidden row
    @Override
    public int getItemViewType(int position) {
        AddCarCostListItem item = getItem(position);
        if (item != null && item.isVisible()) {
            // For example, a visible item of type 6 maps to view type 1, a visible item of type 4
            // maps to 0, and a hidden or null item maps to 2.
            return item.getType() == 6 ? 1 : 0;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1 and 2), since ListView expects view
        // types below this count.
        return 3;
    }

    public void setPriceSuffix(String priceSuffix) {
        mPriceSuffix = priceSuffix;
    }

    public void setAmountSuffix(String amountSuffix) {
        mAmountSuffix = amountSuffix;
    }


    class AddCarCostHolder {

        private final ViewDataBinding mBinding;

        public AddCarCostHolder(ViewDataBinding binding) {
            mBinding = binding;
        }

        /**
         * Only view type 0 has content to fill; the show-other and hidden layouts are left as
         * inflated.
         */
        public void populateFrom(AddCarCostListItem item, int type) {
            if (type == 0) {
                populateCarCost(item);
            }
        }

        private void populateCarCost(AddCarCostListItem item) {
            LayoutRowKeyValueBinding binding = (LayoutRowKeyValueBinding) mBinding;
            setTitle(binding, item);
            setDesc(binding, item);
            setValue(binding, item);
            // The background is reapplied on every bind, so a reused row always gets the same
            // selector.
            binding.getRoot().setBackgroundResource(R.drawable.background_button_selector_primary_grey_orange_day);
            // Type 6 never reaches this switch because it gets its own layout; unknown types fall
            // back to the same icon as type 15.
            switch (item.getType()) {
                case 1:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_date);
                    break;
                case 2:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_time);
                    break;
                case 3:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_description);
                    break;
                case 4:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_amount);
                    break;
                case 5:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_total_price);
                    break;
                case 7:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_location);
                    break;
                case 8:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_number);
                    break;
                case 9:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_type);
                    break;
                case 10:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_price_for_item);
                    break;
                case 11:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_vat_percent);
                    break;
                case 12:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_total_price_without_vat);
                    break;
                case 13:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_currency);
                    break;
                case 14:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_carcost_vat);
                    break;
                case 15:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_car_costs);
                    break;
                case 16:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_tank_rules);
                    break;
                default:
                    binding.rowTwoPaneSection.setImageResource(R.drawable.ic_car_costs);
                    break;
            }
        }

        private void setTitle(LayoutRowKeyValueBinding binding, AddCarCostListItem item) {
            int idRes = 0;
            // Each item type maps to its own title string; 0 means no title for that type.
            switch (item.getType()) {
                case 1:
                    idRes = R.string.car_cost_item_datum;
                    break;
                case 2:
                    idRes = R.string.car_cost_item_cas;
                    break;
                case 3:
                    idRes = R.string.car_cost_item_popis;
                    break;
                case 4:
                    idRes = R.string.car_cost_item_mnozstvi;
                    break;
                case 5:
                    idRes = R.string.car_cost_item_cena_celkem;
                    break;
                case 7:
                    idRes = R.string.car_cost_item_misto;
                    break;
                case 8:
                    idRes = R.string.car_cost_item_cislo_dokladu;
                    break;
                case 9:
                    idRes = R.string.car_cost_item_typ;
                    break;
                case 10:
                    idRes = R.string.car_cost_item_cena_mj;
                    break;
                case 11:
                    idRes = R.string.car_cost_item_dph_procent;
                    break;
                case 12:
                    idRes = R.string.car_cost_item_cena_celkem_bez_dph;
                    break;
                case 13:
                    idRes = R.string.car_cost_item_mena;
                    break;
                case 14:
                    idRes = R.string.car_cost_item_dph;
                    break;
                case 15:
                    idRes = R.string.car_cost_dialog_is_full_is_full;
                    break;
                case 16:
                    idRes = R.string.car_cost_tank_station;
                    break;
            }

            // For types without a title the key text is left untouched.
            if (idRes != 0)
                binding.rowTwoPaneKey.setText(getContext().getString(idRes));
        }

        private void setDesc(LayoutRowKeyValueBinding binding, AddCarCostListItem item) {
            int idRes = 0;
            // Only types 3, 5, 7, 12 and 13 carry a description line.
            switch (item.getType()) {
                case 3:
                    idRes = R.string.car_cost_item_popis_popis;
                    break;
                case 7:
                    idRes = R.string.car_cost_item_misto_popis;
                    break;
                case 13:
                    idRes = R.string.car_cost_item_mena_popis;
                    break;
                case 5:
                    idRes = R.string.car_cost_item_cena_celkem_popis;
                    break;
                case 12:
                    idRes = R.string.car_cost_item_cena_celkem_bez_dph_popis;
                    break;
            }

            // Visibility is set in both branches so a reused row never keeps a description from
            // the item it showed before.
            if (idRes != 0) {
                binding.rowTwoPaneDescription.setVisibility(View.VISIBLE);
                binding.rowTwoPaneDescription.setText(getContext().getString(idRes));
            } else {
                binding.rowTwoPaneDescription.setVisibility(View.GONE);
            }
        }

        private void setValue(LayoutRowKeyValueBinding binding, AddCarCostListItem item) {
            String valueToShow = item.getValue();

            // An empty value skips all formatting, so a blank field shows nothing rather than a
            // lone suffix; the value must not be null because equals is called on it.
            if (!valueToShow.equals("")) {
                switch (item.getType()) {
                    case 11:
                        // For example, a VAT-percent value of 21 becomes "21 %".
                        valueToShow += " %";
                        break;
                    case 10:
                    case 14:
                    case 12:
                    case 5:
                        // Price types get the price suffix after a space, so with the suffix set
                        // to EUR a total of 150 becomes "150 EUR"; type 4 gets the amount suffix
                        // in the same way.
                        valueToShow = valueToShow + " " + mPriceSuffix;
                        break;
                    case 4:
                        valueToShow = valueToShow + " " + mAmountSuffix;
                        break;
                    case 16:
                        // For the tank station type the stored value is only used to decide
                        // whether to format; the row shows the station name instead.
                        valueToShow = item.getStationName();
                        break;
                    case 15:
                        // Flag values "1" and "0" become the yes and no strings; any other text is
                        // shown as is.
                        if (valueToShow.equals("1")) {
                            valueToShow = getContext().getString(R.string.yes);
                        } else if (valueToShow.equals("0")) {
                            valueToShow = getContext().getString(R.string.no);
                        }
                        break;


                }
            }
            // The value text is set on every bind, including empty values, so a reused row never
            // keeps stale text.
            binding.rowTwoPaneValue.setText(valueToShow);
        }
    }

}
