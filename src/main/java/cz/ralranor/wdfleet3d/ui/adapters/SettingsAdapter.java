/*
 * Renders a settings screen in a ListView from a mixed list of SettingsButton and SettingsGap
 * items. getItemViewType sorts each item into a row kind, and getView sends it to a builder for
 * that kind. Button builders inflate or reuse a row, cache a view holder in the view's tag, and
 * call populate to fill title, icon, error, description, colours and value. Colours and
 * backgrounds come from the theme chosen by the injected night-mode preference, so injection in
 * the constructor must come before any row is built. The lock flag is read each time a row is
 * populated, so it affects only rows bound after it changes.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyBinding;
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyValueBinding;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.ui.components.SettingsItem;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class SettingsAdapter extends ArrayAdapter {

    /**
     * Row kinds returned by getItemViewType; TYPE_INVALID is returned for an item that is neither
     * a button nor a gap, and getView then returns the convertView it was given unchanged.
     */
    private static final int TYPE_INVALID = -1;
    private static final int TYPE_NORMAL_BUTTON = 0;
    private static final int TYPE_GAP = 1;
    private static final int TYPE_INVISIBLE_BUTTON = 2;
    private static final int TYPE_CENTERED = 3;

    /**
     * Filled by the component in the constructor and read on every bind to pick the day or night
     * theme and grey shades.
     */
    @Inject
    PersistentPref mPPref;

    /**
     * Starts unlocked, so secure buttons look normal until setLocked(true) is called.
     */
    private boolean mLocked = false;

    /**
     * Resource 0 is passed because getView inflates its own layouts per row kind and never uses
     * ArrayAdapter's default view.
     */
    public SettingsAdapter(final Context context, final List items) {
        super(context, 0, items);
        FleetApp.getComponent(context).inject(this);
    }

    @Override
    public boolean isEnabled(int position) {
        // Only gaps are disabled; invisible buttons and locked secure buttons still count as
        // enabled list positions.
        return getItemViewType(position) != TYPE_GAP;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because gap rows exist, which makes the ListView ask isEnabled for each position
        // instead of treating every row as selectable.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Four matches the non-negative row kinds 0 to 3, which the ListView uses to keep a
        // separate recycle pool for each kind.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the checks matters: a button that is disabled and flagged to hide when
        // disabled becomes invisible even if it is also centered. A disabled button without that
        // flag keeps its normal or centered kind.
        final SettingsItem item = (SettingsItem) getItem(position);
        if (item instanceof SettingsButton) {
            SettingsButton button = (SettingsButton) item;
            if (button.isShouldHideWhenDisabled() && !button.isEnabled()) {
                return TYPE_INVISIBLE_BUTTON;
            }
            if (button.isCenteredValue()) {
                return TYPE_CENTERED;
            }
            return TYPE_NORMAL_BUTTON;
        }
        if (item instanceof SettingsGap) {
            return TYPE_GAP;
        }
        return TYPE_INVALID;
    }

    /**
     * Locked only when both the button is marked secure and the adapter-wide flag is set;
     * non-secure buttons are never locked.
     */
    public boolean isItemLocked(final SettingsButton button) {
        return button.isSecure() && mLocked;
    }

    public void setLocked(boolean mLocked) {
        this.mLocked = mLocked;
    }

    /**
     * Subclass constructors fill these fields from their binding; mValueText is only set by the
     * normal holder and stays null in the centered one, which is why the colour code checks it for
     * null.
     */
    abstract class SettingsViewHolder {
        TextView mDescriptionText;
        TextView mNameText;
        TextView mValueText;
        RelativeLayout mRoot;
        ImageView mLockIcon;
        SectionButton mSectionButton;

        private void setError(final SettingsButton button) {
            mSectionButton.setError(button.isError());
        }

        private void setEnabledHighlightAndClickable(final SettingsButton button) {
            // Reads five attributes from the day or night theme; the indices 0 to 4 used below
            // follow the order of this array, so adding or reordering an attribute means updating
            // every getResourceId index.
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(Utils.getThemeResId(getContext(), mPPref.nightModes()), new int[]{
                    R.attr.fleetButtonTextColor,
                    R.attr.fleetButtonDescriptionTextColor,
                    R.attr.fleetBackgroundButtonSelectorOrangeDarkOrange,
                    R.attr.fleetBackgroundButtonSelectorPrimaryGreyOrange,
                    R.attr.fleetBackgroundButtonPrimaryGrey
            });
            int buttonTextColor = a.getResourceId(0, R.color.black);
            int buttonDescriptionTextColor = a.getResourceId(1, R.color.turquoise_dark);
            int backgroundButtonSelectorOrangeDarkOrange = a.getResourceId(2, R.drawable.background_button_selector_orange_dark_orange_day);
            int backgroundButtonSelectorPrimaryGreyOrange = a.getResourceId(3, R.drawable.background_button_selector_primary_grey_orange_day);
            // The fallback background for index 4 also follows night mode, so a theme lacking the
            // attribute still gets a grey background that matches day or night.
            int backgroundButtonPrimaryGrey = a
                    .getResourceId(4, Utils.isNightModeFromTheme(getContext(), mPPref.nightModes()) ? R.drawable.background_button_primary_grey_night : R.drawable.background_button_primary_grey_day);

            boolean isItemLocked = isItemLocked(button);

            // The lock icon is shown or hidden on every bind, so a recycled row never keeps the
            // icon from a previous button.
            mLockIcon.setVisibility(isItemLocked ? View.VISIBLE : View.GONE);
            // Enabled and unlocked buttons use theme colours; a highlighted one gets black
            // description text and the orange selector background, otherwise a clickable one gets
            // the grey-to-orange selector and a non-clickable one the plain grey background.
            if (button.isEnabled() && !isItemLocked) {
                mNameText.setTextColor(ContextCompat.getColor(getContext(), buttonTextColor));
                if (mValueText != null) {
                    mValueText.setTextColor(ContextCompat.getColor(getContext(), buttonTextColor));
                }
                if (button.isHighlighted()) {
                    mDescriptionText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    mRoot.setBackgroundResource(backgroundButtonSelectorOrangeDarkOrange);
                } else {
                    mDescriptionText.setTextColor(ContextCompat.getColor(getContext(), buttonDescriptionTextColor));
                    if (button.isClickable()) {
                        mRoot.setBackgroundResource(backgroundButtonSelectorPrimaryGreyOrange);
                    } else {
                        mRoot.setBackgroundResource(backgroundButtonPrimaryGrey);
                    }
                }
            } else {
                // A disabled or locked button greys out all its texts with one shade (grey_5 at
                // night, grey_8 by day) and uses the plain background with no pressed state.
                @ColorRes final int descriptionTextColor = Utils.isNightModeFromTheme(getContext(), mPPref.nightModes()) ? R.color.grey_5 : R.color.grey_8;
                mNameText.setTextColor(ContextCompat.getColor(getContext(), descriptionTextColor));
                mDescriptionText.setTextColor(ContextCompat.getColor(getContext(), descriptionTextColor));
                if (mValueText != null) {
                    mValueText.setTextColor(ContextCompat.getColor(getContext(), descriptionTextColor));
                }
                mRoot.setBackgroundResource(backgroundButtonPrimaryGrey);
            }
        }

        private void setIcon(final SettingsButton button) {
            // Icon priority is resource id, then bitmap, then the default settings icon, so a
            // button that sets both uses the resource id.
            if (button.getIcon() != 0) {
                mSectionButton.setImageResource(button.getIcon());
            } else if (button.getBitmap() != null) {
                mSectionButton.setImageBitmap(button.getBitmap());
            } else {
                mSectionButton.setImageResource(R.drawable.ic_settings);
            }
        }

        private void setTitle(final SettingsButton button) {
            String title = button.getTitle();
            final int titleResId = button.getTitleResId();
            // An explicit title string wins over the resource id; when both are empty the name
            // text is not set, so the view keeps whatever it already showed.
            if (TextsUtils.isEmpty(title) && titleResId != 0) {
                title = getContext().getString(titleResId);
            }
            if (TextsUtils.isNotEmpty(title)) {
                mNameText.setText(title);
            }
        }

        private void setDescription(final SettingsButton button) {
            CharSequence description = button.getDescription();
            final int descriptionResId = button.getDescriptionResId();
            // Description follows the same string-before-resource rule; an empty result hides the
            // view and clears its text, so a recycled row shows no description left from an
            // earlier item.
            if (TextsUtils.isEmpty(description) && descriptionResId != 0) {
                description = getContext().getString(descriptionResId);
            }
            if (TextsUtils.isEmpty(description)) {
                description = "";
            }
            if (TextsUtils.isNotEmpty(description)) {
                mDescriptionText.setVisibility(View.VISIBLE);
                mDescriptionText.setText(description);
            } else {
                mDescriptionText.setVisibility(View.GONE);
                mDescriptionText.setText("");
            }
        }

        /**
         * When the button has a preference function, its boolean result is shown as the yes or no
         * string and replaces the button's own value. If the call throws, or its result is null or
         * not a Boolean, the error is logged and the button's value is shown instead.
         */
        private void setValue(final SettingsButton button) {
            String value = button.getValue();
            if (button.getPrefFunc() != null) {
                try {
                    boolean isEnabled = (boolean) button.getPrefFunc().call();
                    value = getContext().getString(isEnabled ? R.string.yes : R.string.no);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            if (TextsUtils.isEmpty(value)) {
                value = "";
            }
            if (TextsUtils.isEmpty(value)) {
                value = "";
            }
            // mValueText is non-null here because setValue is only called for TYPE_NORMAL_BUTTON,
            // whose holder binds the value view.
            mValueText.setText(value);
        }

        /**
         * Every button row gets title, icon, error, description and colours. Only normal rows show
         * or hide the value and fill it, and only centered rows center the name horizontally.
         */
        public void populate(final SettingsButton button, final int type) {
            setTitle(button);
            setIcon(button);
            setError(button);
            setDescription(button);
            setEnabledHighlightAndClickable(button);
            if (type == TYPE_NORMAL_BUTTON) {
                mValueText.setVisibility(button.isCanHasValue() ? View.VISIBLE : View.GONE);
                setValue(button);
            }
            if (type == TYPE_CENTERED) {
                mNameText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * Holder for the key-value layout, the only one that binds mValueText.
     */
    class NormalSettingsViewHolder extends SettingsViewHolder {

        NormalSettingsViewHolder(final LayoutRowKeyValueBinding binding, final int type) {
            mDescriptionText = binding.rowTwoPaneDescription;
            mSectionButton = binding.rowTwoPaneSection;
            mNameText = binding.rowTwoPaneKey;
            mValueText = binding.rowTwoPaneValue;
            mRoot = binding.rowTwoPaneRoot;
            mLockIcon = binding.lockIcon;
        }
    }

    /**
     * Holder for the key-only layout with no value view; mValueText stays null.
     */
    class CenterSettingsViewHolder extends SettingsViewHolder {

        CenterSettingsViewHolder(final LayoutRowKeyBinding binding, final int type) {
            mDescriptionText = binding.rowTwoPaneDescription;
            mSectionButton = binding.rowTwoPaneSection;
            mNameText = binding.rowTwoPaneKey;
            mRoot = binding.rowTwoPaneRoot;
            mLockIcon = binding.lockIcon;
        }
    }

    @Override
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        View view = convertView;
        // The row kind is computed again here, since a button's enabled or hide state can change
        // between binds and move it to another kind.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_NORMAL_BUTTON:
                view = getViewNormalButton(position, parent, view);
                break;
            case TYPE_GAP:
                view = getViewGap(parent, view);
                break;
            case TYPE_INVISIBLE_BUTTON:
                view = getViewInvisibleButton(parent, view);
                break;
            case TYPE_CENTERED:
                view = getViewCenteredButton(position, parent, view);
                break;
        }
        return view;
    }

    /**
     * Invisible buttons use a fixed layout with no holder, and nothing is populated, so a hidden
     * row shows no item data.
     */
    private View getViewInvisibleButton(final @NonNull ViewGroup parent, View view) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_invisible_button, parent, false);
        }
        return view;
    }

    private View getViewGap(final ViewGroup parent, View view) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_gap, parent, false);
            // Gap views are made unclickable and disabled only when inflated; reused gap views
            // already carry these settings from their first inflation.
            view.setClickable(false);
            view.setEnabled(false);
        }
        return view;
    }

    private View getViewCenteredButton(final int position, @NonNull final ViewGroup parent, final @Nullable View convertView) {
        View view = convertView;
        int type = getItemViewType(position);

        SettingsViewHolder viewHolder;
        // A new row is inflated when there is no view to reuse or when the reused view's tag is
        // not a centered holder, so the cast in the else branch only runs on a matching holder.
        if (view == null || !(view.getTag() instanceof CenterSettingsViewHolder)) {
            final LayoutRowKeyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_row_key, parent, false);
            viewHolder = new CenterSettingsViewHolder(binding, type);
            view = binding.getRoot();
            view.setTag(viewHolder);
        } else {
            viewHolder = (CenterSettingsViewHolder) view.getTag();
        }
        viewHolder.populate((SettingsButton) getItem(position), type);
        return view;
    }

    private View getViewNormalButton(final int position, @NonNull final ViewGroup parent, final @Nullable View convertView) {
        View view = convertView;
        int type = getItemViewType(position);

        SettingsViewHolder viewHolder;
        // Same reuse rule as the centered builder: only a view tagged with a
        // NormalSettingsViewHolder is reused, otherwise the key-value layout is inflated and
        // tagged.
        if (view == null || !(view.getTag() instanceof NormalSettingsViewHolder)) {
            final LayoutRowKeyValueBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_row_key_value, parent, false);
            viewHolder = new NormalSettingsViewHolder(binding, type);
            view = binding.getRoot();
            view.setTag(viewHolder);
        } else {
            viewHolder = (NormalSettingsViewHolder) view.getTag();
        }
        viewHolder.populate((SettingsButton) getItem(position), type);
        return view;
    }
}
