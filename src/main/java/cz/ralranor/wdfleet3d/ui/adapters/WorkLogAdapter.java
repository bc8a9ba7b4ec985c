/*
 * Builds one flat list for a RecyclerView out of three sources: summary rows, work logs, and
 * driver work rows grouped by work log id. submitList stores the sources and prepareList flattens
 * them. Only work logs whose ids are in mWorkLogIdShowed get a header and their driver work rows.
 * ListAdapter then diffs the new list against the old one with DIFF. getItemViewType maps each
 * item class to a view type, and onCreateViewHolder maps that type to a holder whose populate
 * binds the row. Tapping a work log toggles its id in the shared expansion set and rebuilds the
 * list, so expansion state lives in the adapter across submits.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.LayoutDriverworkItemBinding;
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyValueBinding;
import cz.ralranor.wdfleet3d.databinding.LayoutWorklogItemBinding;
import cz.ralranor.wdfleet3d.model.WorkLogItem;
import cz.ralranor.wdfleet3d.model.enums.EAetr;
import cz.ralranor.wdfleet3d.storage.db.model.items.DriverWorkListHeaderItem;
import cz.ralranor.wdfleet3d.storage.db.model.items.DriverWorkListItem;
import cz.ralranor.wdfleet3d.storage.db.model.items.WorkLogListItem;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsButton;
import cz.ralranor.wdfleet3d.ui.components.SettingsGap;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class WorkLogAdapter extends ListAdapter<WorkLogItem, WorkLogAdapter.BaseViewHolder> {

  /**
   * Identity is decided per class. Driver work rows, headers and work logs match on a work log id,
   * settings buttons match on their type, and every gap matches every other gap. Items of
   * different classes never match.
   */
  private static final DiffUtil.ItemCallback<WorkLogItem> DIFF = new DiffUtil.ItemCallback<>() {
    @Override
    public boolean areItemsTheSame(@NonNull WorkLogItem oldItem, @NonNull WorkLogItem newItem) {
      if (oldItem instanceof DriverWorkListItem && newItem instanceof DriverWorkListItem) {
        var oldDriverWork = ((DriverWorkListItem)oldItem).getDriverWork();
        var newDriverWork = ((DriverWorkListItem)newItem).getDriverWork();
        // Two driver work rows count as the same item when their mlIdWorkLog values are equal,
        // whatever their other fields hold.
        return oldDriverWork.mlIdWorkLog == newDriverWork.mlIdWorkLog;
      }
      if (oldItem instanceof DriverWorkListHeaderItem && newItem instanceof DriverWorkListHeaderItem) {
        DriverWorkListHeaderItem oldDriverHeaderItem = ((DriverWorkListHeaderItem)oldItem);
        DriverWorkListHeaderItem newDriverHeaderItem = ((DriverWorkListHeaderItem)newItem);
        return oldDriverHeaderItem.getIdWorkLog() == newDriverHeaderItem.getIdWorkLog();
      }
      if (oldItem instanceof WorkLogListItem && newItem instanceof WorkLogListItem) {
        return ((WorkLogListItem)oldItem).getIdWorkLog() == ((WorkLogListItem)newItem).getIdWorkLog();
      }
      if (oldItem instanceof SettingsButton && newItem instanceof SettingsButton) {
        return ((SettingsButton)oldItem).getType() == ((SettingsButton)newItem).getType();
      }
      if (oldItem instanceof SettingsGap && newItem instanceof SettingsGap) {
        return true;
      }

      // A row whose class changes, or whose class is not listed above, is treated as a removal
      // plus an insertion.
      return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull WorkLogItem oldItem, @NonNull WorkLogItem newItem) {
      if (oldItem instanceof DriverWorkListItem && newItem instanceof DriverWorkListItem) {
        // Content equality relies on each item class's equals, so a changed field there triggers a
        // rebind.
        return (((DriverWorkListItem)oldItem).equals(((DriverWorkListItem)newItem)));
      }
      if (oldItem instanceof DriverWorkListHeaderItem && newItem instanceof DriverWorkListHeaderItem) {
        return (((DriverWorkListHeaderItem)oldItem).equals(((DriverWorkListHeaderItem)newItem)));
      }
      if (oldItem instanceof WorkLogListItem && newItem instanceof WorkLogListItem) {
        return (((WorkLogListItem)oldItem).equals(((WorkLogListItem)newItem)));
      }
      if (oldItem instanceof SettingsButton && newItem instanceof SettingsButton) {
        return (((SettingsButton)oldItem).equals(((SettingsButton)newItem)));
      }
      if (oldItem instanceof SettingsGap && newItem instanceof SettingsGap) {
        return true;
      }
      return false;
    }
  };
  private final Context mContext;
  /**
   * Set by the injection in the constructor and handed to summary holders for theme lookup, so it
   * must be set before the first holder is created.
   */
  @Inject PersistentPref mPPref;
  /**
   * Driver work rows keyed by work log id. When this is null, no work log expands even if its id
   * is in the expansion set.
   */
  Map<Integer, List<WorkLogItem>> mDriverWorkList;
  List<WorkLogListItem> mWorkLogsList;
  /**
   * Starts empty so that prepareList can copy it safely before the first submitList call.
   */
  List<? extends WorkLogItem> mSummaryItemsList = Collections.emptyList();
  /**
   * Ids of the expanded work logs. Only taps on work log rows change it; submitList does not clear
   * it, so an expanded id stays expanded across new data.
   */
  private final HashSet<Integer> mWorkLogIdShowed = new HashSet<>();

  public WorkLogAdapter(Context context) {
    super(DIFF);
    this.mContext = context;
    // Must run in the constructor, because getWorklogSummaryView passes mPPref to each summary
    // holder it creates.
    FleetApp.getComponent(context).inject(this);
  }

  private Context getContext() {
    return mContext;
  }

  @Override
  public long getItemId(int position) {
    var item = getItem(position);
    if (item instanceof DriverWorkListItem) {
      return ((DriverWorkListItem)item).getDriverWork().hashCode();
    }
    if (item instanceof WorkLogListItem) {
      return ((WorkLogListItem)item).getIdWorkLog();
    }
    if (item instanceof SettingsButton) {
      return ((SettingsButton)item).getType();
    }
    return super.getItemId(position);
  }

  public void submitFilteredList() {
    // Rebuilds from the stored sources and the current expansion set, so it can run on its own
    // after a tap without new data.
    super.submitList(prepareList());
  }

  public void submitList(List<? extends WorkLogItem> summary, List<WorkLogListItem> worklog,
      @Nullable Map<Integer, List<WorkLogItem>> driverWorkList) {
    // All three sources are replaced together. Passing a null map collapses every work log
    // visually while keeping the expansion set intact.
    mSummaryItemsList = summary;
    mWorkLogsList = worklog;
    mDriverWorkList = driverWorkList;

    submitFilteredList();
  }

  // Summary rows first, then each work log; expanded work logs are followed by a header and their driver work rows.
  private List<WorkLogItem> prepareList() {
    // Copying into a new ArrayList leaves the caller's summary list unmodified, and summary rows
    // always come first.
    var newList = new ArrayList<WorkLogItem>(mSummaryItemsList);

    if (mWorkLogsList != null) {
      for (var i = 0; i < mWorkLogsList.size(); ++i) {
        var workLogItem = mWorkLogsList.get(i);
        // Null entries in the work log list are skipped rather than added as rows.
        if (workLogItem != null) {
          newList.add(workLogItem);

          if (mDriverWorkList != null) {
            final int workLogId = workLogItem.getIdWorkLog();
            if (mWorkLogIdShowed.contains(workLogId)) {
              List<WorkLogItem> driverWorkItems = mDriverWorkList.get(workLogId);
              // The header is added even when the map has no entry for this id. For example,
              // expanded id 7 with no rows yields the work log row followed by a lone header.
              newList.add(new DriverWorkListHeaderItem(workLogId));
              if (driverWorkItems != null) {
                newList.addAll(driverWorkItems);
              }
            }
          }
        }
      }
    }
    return newList;
  }

  @Override
  public int getItemViewType(int position) {
    var item = getItem(position);
    if (item instanceof WorkLogListItem) {
      return 0;
    } else if (item instanceof DriverWorkListItem) {
      return 4;
    } else if (item instanceof DriverWorkListHeaderItem) {
      return 5;
    } else if (item instanceof SettingsButton) {
      if (((SettingsButton)item).isShouldHideWhenDisabled() && !((SettingsButton)item).isEnabled()) {
        return 3;
      }
      return 1;
    } else if (item instanceof SettingsGap) {
      return 2;
    }
    return -1;
  }

  @NonNull @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Types 3 and -1 have no case of their own and both reach the default, which creates the
    // invisible holder.
    return switch (viewType) {
      case 0 -> getWorklogView(parent);
      case 1 -> getWorklogSummaryView(parent);
      case 2 -> getGapView(parent);
      case 4 -> getDriverWorkView(parent);
      case 5 -> getDriverWorkHeaderView(parent);
      default -> getViewInvisibleButton(parent);
    };
  }

  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    var item = getItem(position);
    // The adapter position is passed along because the driver work holder uses it to alternate row
    // backgrounds.
    holder.populate(position, item);
  }

  private WorkLogViewHolder getWorklogView(ViewGroup parent) {
    LayoutWorklogItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.layout_worklog_item, parent, false);
    return new WorkLogViewHolder(binding);
  }

  private InvisibleViewHolder getViewInvisibleButton(ViewGroup parent) {
    var itemView = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_invisible_button, parent, false);
    return new InvisibleViewHolder(itemView);
  }

  private GapViewHolder getGapView(ViewGroup parent) {
    var itemView = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_gap, parent, false);
    // Gap rows are made non-clickable and disabled so they never react to touches.
    itemView.setClickable(false);
    itemView.setEnabled(false);
    return new GapViewHolder(itemView);
  }

  private WorkLogSummaryViewHolder getWorklogSummaryView(ViewGroup parent) {
    LayoutRowKeyValueBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.layout_row_key_value, parent, false);
    // The holder is a static class, so the preferences are passed in explicitly instead of being
    // read from the adapter.
    return new WorkLogSummaryViewHolder(binding, mPPref);
  }


  private BaseViewHolder getDriverWorkView(ViewGroup parent) {
    LayoutDriverworkItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.layout_driverwork_item, parent, false);
    return new DriverWorkViewHolder(binding);
  }

  private BaseViewHolder getDriverWorkHeaderView(ViewGroup parent) {
    LayoutDriverworkItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.layout_driverwork_item, parent, false);
    // The header reuses the driver work row layout, so its columns line up with the rows below;
    // the holder fills it with column titles.
    return new DriverWorkViewHeaderHolder(binding);
  }

  abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
      super(itemView);
      // Height is forced to wrap_content. This requires the inflated view to already have layout
      // params, which inflating with a parent and attach set to false provides.
      setHeightToWrap(itemView);
    }

    private void setHeightToWrap(View itemView) {
      var params = itemView.getLayoutParams();
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      itemView.setLayoutParams(params);
    }

    protected final Context getContext() {
      return itemView.getContext();
    }

    public abstract void populate(int position, WorkLogItem item);
  }

  /**
   * A non-static inner class, so its click listener can reach mWorkLogIdShowed and
   * submitFilteredList.
   */
  private class WorkLogViewHolder extends BaseViewHolder {

    private final TextView mWorklogNoText;
    private final TextView mDateFromText;
    private final TextView mDateToText;
    private final TextView mDistText;

    public WorkLogViewHolder(LayoutWorklogItemBinding binding) {
      super(binding.getRoot());
      this.mWorklogNoText = binding.worklogNoText;
      this.mDateFromText = binding.dateFromText;
      this.mDateToText = binding.dateToText;
      this.mDistText = binding.distanceText;
    }

    @Override
    public void populate(int position, WorkLogItem item) {
      final var workLogItem = (WorkLogListItem) item;
      // Falls back to the transport number when the work log number is null or empty.
      mWorklogNoText.setText(
          !TextUtils.isEmpty(workLogItem.getWorklogNo()) ? workLogItem.getWorklogNo()
              : workLogItem.getTransporNo());
      mDateFromText.setText(workLogItem.getDateFrom());
      mDateToText.setText(workLogItem.getDateTo());
      mDistText.setText(workLogItem.getDist());
      // Tapping a work log toggles the display of its driver work rows
      itemView.setOnClickListener(v -> {
        // The listener is replaced on every bind, so a recycled view toggles the id of the item it
        // currently shows.
        final var id = workLogItem.getIdWorkLog();
        if (mWorkLogIdShowed.contains(id)) {
          mWorkLogIdShowed.remove(id);
        } else {
          mWorkLogIdShowed.add(id);
        }
        // Resubmitting lets the diff insert or remove the header and driver rows directly below
        // this work log.
        submitFilteredList();

      });
    }
  }

  /**
   * Binds a SettingsButton into a key/value row with an icon, a description and an optional value,
   * then applies enabled and highlight colours.
   */
  private static class WorkLogSummaryViewHolder  extends  BaseViewHolder {

    private final TextView mDescriptionText;
    private final SectionButton mSectionButton;
    private final TextView mNameText;
    private final TextView mValueText;
    private final RelativeLayout mRoot;
    private final PersistentPref mPPref;

    WorkLogSummaryViewHolder(LayoutRowKeyValueBinding binding, PersistentPref ppref) {
      super(binding.getRoot());
      mPPref = ppref;
      this.mDescriptionText = binding.rowTwoPaneDescription;
      this.mSectionButton = binding.rowTwoPaneSection;
      this.mNameText = binding.rowTwoPaneKey;
      this.mValueText = binding.rowTwoPaneValue;
      this.mRoot = binding.rowTwoPaneRoot;
    }

    private void setError(@NonNull SettingsButton button) {
      this.mSectionButton.setError(button.isError());
    }

    private void setEnabledHighlightAndClickable(@NonNull SettingsButton item) {
      // Attributes are resolved against the theme chosen for the stored night mode setting. Each
      // getResourceId below falls back to a day resource if its attribute is missing.
      final var attrs = getContext().getTheme()
          .obtainStyledAttributes(
              Utils.getThemeResId(getContext(), mPPref.nightModes()), new int[] {
                  R.attr.fleetButtonTextColor,
                  R.attr.fleetButtonDescriptionTextColor,
                  R.attr.fleetBackgroundButtonSelectorOrangeDarkOrange,
                  R.attr.fleetBackgroundButtonSelectorPrimaryGreyOrange,
                  R.attr.fleetBackgroundButtonPrimaryGrey });

      final var buttonTextColorId = attrs.getResourceId(0, R.color.black);
      final var buttonDescriptionTextColorId = attrs.getResourceId(1, R.color.turquoise_dark);
      final var highlightedBackgroundId = attrs.getResourceId(2,
          R.drawable.background_button_selector_orange_dark_orange_day);
      final var disabledBackgroundId = attrs.getResourceId(3,
          R.drawable.background_button_selector_primary_grey_orange_day);
      final var enabledBackgroundId = attrs.getResourceId(4, R.drawable.background_button_primary_grey_day);
      // The TypedArray must be recycled after the reads above and before any further use.
      attrs.recycle();

      // Enabled and highlighted rows get the first selector background. Enabled, clickable rows
      // get the fourth attribute's drawable, and other enabled rows get the plain background.
      // Disabled rows get grey text on the plain background.
      if (item.isEnabled()) {
        mNameText.setTextColor(ContextCompat.getColor(getContext(), buttonTextColorId));
        if (mValueText != null) {
          mValueText.setTextColor(ContextCompat.getColor(getContext(), buttonTextColorId));
        }
        if (item.isHighlighted()) {
          mDescriptionText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
          mRoot.setBackgroundResource(highlightedBackgroundId);
        } else {
          mDescriptionText.setTextColor(ContextCompat.getColor(getContext(), buttonDescriptionTextColorId));
          if (item.isClickable()) {
            mRoot.setBackgroundResource(disabledBackgroundId);
          } else {
            mRoot.setBackgroundResource(enabledBackgroundId);
          }
        }
      } else {
        mNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_8));
        mDescriptionText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_8));
        if (mValueText != null) {
          mValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_8));
        }
        mRoot.setBackgroundResource(enabledBackgroundId);
      }
    }

    private void setIcon(@NonNull SettingsButton item) {
      var icon = item.getIcon();
      // Priority: a nonzero icon resource, then a bitmap, then the default settings icon.
      if (icon != 0) {
        this.mSectionButton.setImageResource(icon);
      } else {
        var bitmap = item.getBitmap();
        if (bitmap != null) {
          this.mSectionButton.setImageBitmap(bitmap);
        } else {
          this.mSectionButton.setImageResource(R.drawable.ic_settings);
        }
      }
    }

    private void setTitle(@NonNull SettingsButton item) {
      var title = item.getTitle();
      var titleResId = item.getTitleResId();
      // A literal title wins; the resource id is used only when the title is empty and the id is
      // nonzero.
      if (TextsUtils.isEmpty(title) && titleResId != 0) {
        title = getContext().getString(titleResId);
      }
      title = TextsUtils.isEmpty(title) ? "" : title;
      // When the resolved title is empty the text view is not touched and keeps whatever text it
      // had.
      if (TextsUtils.isNotEmpty(title)) {
        this.mNameText.setText(title);
      }
    }

    private void setDescription(@NonNull SettingsButton item) {
      var description = item.getDescription();
      var descriptionResId = item.getDescriptionResId();
      if (TextUtils.isEmpty(description) && descriptionResId != 0) {
        description = getContext().getString(descriptionResId);
      }
      description = TextUtils.isEmpty(description) ? "" : description;
      // An empty description hides the view with GONE and clears its text, so no text from an
      // earlier bind remains.
      if (TextsUtils.isNotEmpty(description)) {
        this.mDescriptionText.setVisibility(View.VISIBLE);
        this.mDescriptionText.setText(description);
      } else {
        this.mDescriptionText.setVisibility(View.GONE);
        this.mDescriptionText.setText("");
      }
    }

    private void setValue(@NonNull SettingsButton item) {
      var value = item.getValue();
      // A pref function's Boolean result replaces the stored value with the yes or no string. Any
      // exception, including a failed cast, is logged and the stored value is kept.
      if (item.getPrefFunc() != null) {
        try {
          boolean answer = (Boolean) item.getPrefFunc().call();
          value = getContext().getString(answer ? R.string.yes : R.string.no);
        } catch (Exception e) {
          Timber.e(e);
        }
      }
      // A null or empty value ends up as the empty string before being set.
      value = (TextUtils.isEmpty(value)) ? "" : value;
      value = (!TextUtils.isEmpty(value)) ? value : "";
      this.mValueText.setText(value);
    }

    @Override
    public void populate(int position, WorkLogItem item) {
      var buttonItem = (SettingsButton) item;
      // The value column is shown only for buttons that can carry a value.
      this.mValueText.setVisibility(buttonItem.isCanHasValue() ? View.VISIBLE : View.GONE);

      setTitle(buttonItem);
      setIcon(buttonItem);
      setError(buttonItem);
      setDescription(buttonItem);
      setValue(buttonItem);
      // Colours are applied last, after all the texts and icons have been set.
      setEnabledHighlightAndClickable(buttonItem);
    }
  }

  /**
   * Spacer row with nothing to bind.
   */
  private static class GapViewHolder extends BaseViewHolder {

    public GapViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void populate(int position, WorkLogItem item) {
    }
  }

  /**
   * Used for disabled buttons that hide when disabled and for unrecognised view types; nothing is
   * bound.
   */
  private static class InvisibleViewHolder extends BaseViewHolder {

    public InvisibleViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void populate(int position, WorkLogItem item) {}
  }


  private static class DriverWorkViewHolder extends BaseViewHolder {

    private final LayoutDriverworkItemBinding mBinding;
    /**
     * The theme colour is read once per holder, at construction, rather than on every bind.
     */
    private final int mFleetWhiteColor;

    public DriverWorkViewHolder(LayoutDriverworkItemBinding binding) {
      super(binding.getRoot());
      mBinding = binding;
      mFleetWhiteColor = UtilsKt.getThemeColor(getContext(), R.attr.fleetWhiteColor);
    }

    @Override
    public void populate(int position, WorkLogItem item) {
      final var driverWorkItem = (DriverWorkListItem) item;
      mBinding.layoutMain.setBackgroundColor(
          position % 2 == 0 ? Color.TRANSPARENT: mFleetWhiteColor);
      mBinding.textDateFrom.setText(driverWorkItem.getDriverWork().mDateFrom);
      mBinding.textDriver.setText(driverWorkItem.getDriverWork().mDriver);
      mBinding.textPlaceFrom.setText(driverWorkItem.getDriverWork().mPlaceFrom);
      ZonedDateTime fromDate = TimeUtils.parseWorkLogDate(driverWorkItem.getDriverWork().mDateFrom);
      ZonedDateTime toDate = TimeUtils.parseWorkLogDate(driverWorkItem.getDriverWork().mDateTo);
      // The duration is the milliseconds between the parsed start and end. For example, a span of
      // 1 h 30 min gives 5,400,000 before formatting.
      var millis = ChronoUnit.MILLIS.between(fromDate, toDate);
      final var durationStr = TimeUtils.formatTimePeriodFromEpoch(getContext(), millis, 1);

      mBinding.textDuration.setText(durationStr);
      // Locale.US forces a decimal point with two places, so 12.5 becomes "12.50".
      mBinding.textDistance.setText(String.format(Locale.US, "%.2f", driverWorkItem.getDriverWork().mDistance));

      String driverWorkStateStr;
      var eAetr = EAetr.findByCode(driverWorkItem.getDriverWork().mDriverStatusCode);
      @DrawableRes int iconId;
      // A known AETR code supplies both the icon and the title resource.
      if (eAetr != null) {
        iconId = eAetr.getIconRes();
        mBinding.textAetr.setText(eAetr.getTitleRes());
      } else {
        // Unknown AETR code: fall back to status text, then status, then the raw code
        driverWorkStateStr = driverWorkItem.getDriverWork().mDriverStatusText;
        if (TextUtils.isEmpty(driverWorkStateStr)) {
          driverWorkStateStr = TextUtils.isEmpty(driverWorkItem.getDriverWork().mDriverStatus) ?
                  Integer.toString(driverWorkItem.getDriverWork().mDriverStatusCode) : driverWorkItem.getDriverWork().mDriverStatus;
        }
        mBinding.textAetr.setText(driverWorkStateStr);
        iconId = R.drawable.ic_aetr_jina_cinnost;
      }
      // A zero icon id leaves the image invisible but keeps its space in the layout.
      if (iconId != 0) {
        mBinding.imageAetr.setVisibility(View.VISIBLE);
      }
      else {
        mBinding.imageAetr.setVisibility(View.INVISIBLE);
      }
      mBinding.imageAetr.setImageResource(iconId);
    }
  }

  /**
   * The header carries no per-item data, so all titles and styles are set once in the constructor
   * and populate binds nothing.
   */
  private static class DriverWorkViewHeaderHolder extends BaseViewHolder {

    private final LayoutDriverworkItemBinding mBinding;

    public DriverWorkViewHeaderHolder(LayoutDriverworkItemBinding binding) {
      super(binding.getRoot());
      mBinding = binding;
      // A light blue background sets the header apart from the striped driver rows.
      mBinding.layoutMain.setBackgroundResource(R.color.lightBlue);
      mBinding.textDateFrom.setText(R.string.work_date_from);
      setTextStyle(mBinding.textDateFrom);

      mBinding.textAetr.setText(R.string.work_aetr);
      // Every column title ends up bold; the styling calls are simply interleaved with the text
      // assignments.
      setTextStyle(mBinding.textDriver);

      mBinding.textDriver.setText(R.string.work_driver);
      setTextStyle(mBinding.textAetr);
      mBinding.textPlaceFrom.setText(R.string.work_place_from);
      setTextStyle(mBinding.textPlaceFrom);
      mBinding.textDuration.setText(R.string.work_duration);
      setTextStyle(mBinding.textDuration);
      mBinding.textDistance.setText(R.string.work_distance);
      setTextStyle(mBinding.textDistance);
    }

    @Override
    public void populate(int position, WorkLogItem item) {
      final var driverWorkHeaderItem = (DriverWorkListHeaderItem) item;
    }

    private void setTextStyle(TextView textView) {
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
  }
}
