/*
 * Renders the active route as a mixed ListView of four row kinds: stops, stop actions, a footer
 * and ETA rows. swapItems loads the list and records the last stop index and the first and last
 * ETA indices, which the binding code reads to style the first, last and info rows. getView
 * inflates a data-binding layout per view type and keeps an ActiveRouteHolder in the row's tag;
 * populate then dispatches on the type. The overlay flag, read while binding, decides whether rows
 * take clicks and focus. Each holder owns the reload-icon animators of its row, and clearAnimation
 * stops them for every visible row.
 */
package cz.ralranor.wdfleet3d.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.common.base.Joiner;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.LayoutActiveRouteFooterBinding;
import cz.ralranor.wdfleet3d.databinding.LayoutEtaBinding;
import cz.ralranor.wdfleet3d.databinding.LayoutStopActionBinding;
import cz.ralranor.wdfleet3d.databinding.LayoutStopBinding;
import cz.ralranor.wdfleet3d.model.ActiveRouteItem;
import cz.ralranor.wdfleet3d.model.StopActionItem;
import cz.ralranor.wdfleet3d.model.eta.Eta;
import cz.ralranor.wdfleet3d.model.eta.EtaState;
import cz.ralranor.wdfleet3d.storage.db.model.Stop;
import cz.ralranor.wdfleet3d.storage.db.model.StopAction;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.components.ActiveRoutePadding;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.TimeUtils;
import cz.ralranor.wdfleet3d.utils.Utils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.List;

public class ActiveRouteAdapter extends ArrayAdapter {

  private final View.OnClickListener mListener;
  /**
   * Injected through the app component in the constructor; supplies the near-distance threshold
   * and the night-mode setting used for colouring.
   */
  PersistentPref mPPref;
  /**
   * Index of the last Stop seen by swapItems; that row is drawn as the finish, with a grey
   * background, no time and no detail button.
   */
  private int mLastStopPosition;
  /**
   * Indices of the first and last Eta items, or -1 when the list has none; both are reset on every
   * swap.
   */
  private int mFirstEtaPosition = -1;
  private int mLastEtaPosition = -1;
  /**
   * While true, every row shows its overlay and drops its listeners, focus and clickability;
   * starts true, so rows are inert until setOverlay(false).
   */
  private boolean mIsOverlay = true;

  public ActiveRouteAdapter(Context context, View.OnClickListener listener) {
    super(context, 0, new ArrayList());
    // Injection fills mPPref, so it must run before any row is bound.
    FleetApp.getComponent(context).inject(this);
    mListener = listener;
  }

  /**
   * Replaces the whole content. A null list leaves the adapter empty with both ETA indices at -1.
   */
  public void swapItems(List items) {
    // Notification is off so each add() does not refresh the list; one notifyDataSetChanged at the
    // end redraws once.
    setNotifyOnChange(false);
    clear();
    mFirstEtaPosition = -1;
    mLastEtaPosition = -1;
    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        add((ActiveRouteItem) items.get(i));
        // Positions are recorded as items are added, so index i matches the adapter position the
        // binding code later compares against.
        ActiveRouteItem item = (ActiveRouteItem) getItem(i);
        if (item instanceof Stop) {
          mLastStopPosition = i;
        }
        if (item instanceof Eta) {
          if (mFirstEtaPosition == -1) {
            mFirstEtaPosition = i;
          }
          mLastEtaPosition = i;
        }
      }
    }
    setNotifyOnChange(true);
    notifyDataSetChanged();
  }

  /**
   * Only stores the flag; rows pick it up the next time getView binds them.
   */
  public void setOverlay(boolean isOverlay) {
    mIsOverlay = isOverlay;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public int getItemViewType(int position) {
    ActiveRouteItem item = (ActiveRouteItem) getItem(position);
    if (item instanceof Stop) {
      return 0;
    } else if (item instanceof StopActionItem) {
      return 1;
    } else if (item instanceof ActiveRoutePadding) {
      return 2;
    } else if (item instanceof Eta) {
      return 3;
    }
    return IGNORE_ITEM_VIEW_TYPE;
  }

  @Override
  public int getViewTypeCount() {
    return 4;
  }

  /**
   * Linear scan over any ListAdapter for the first Stop whose id matches; returns -1 when none
   * does, including on an empty adapter.
   */
  public static int getItemPositionByStopId(long stopId, ListAdapter adapter) {
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      Object obj = adapter.getItem(i);
      if (obj instanceof Stop) {
        Stop stop = (Stop) obj;
        // The stop id is narrowed to int and then widened for the comparison with the long
        // argument.
        if (stop.mIdStop.intValue() == stopId) {
          return i;
        }
      }
    }
    return -1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    ActiveRouteHolder holder;
    int type = getItemViewType(position);
    // A new row is inflated only when the list has no view to recycle; recycled views of the same
    // type reuse the holder kept in their tag.
    if (v == null) {
      ViewDataBinding binding = null;
      LayoutInflater inflater = LayoutInflater.from(getContext());
      switch (type) {
        case 0: {
          binding = DataBindingUtil.inflate(inflater, R.layout.layout_stop, parent, false);
          break;
        }
        case 1: {
          binding = DataBindingUtil.inflate(inflater, R.layout.layout_stop_action, parent, false);
          break;
        }
        case 2: {
          binding =
              DataBindingUtil.inflate(inflater, R.layout.layout_active_route_footer, parent, false);
          break;
        }
        case 3: {
          binding = DataBindingUtil.inflate(inflater, R.layout.layout_eta, parent, false);
          if (binding != null) {
            LayoutEtaBinding etaBinding = (LayoutEtaBinding) binding;
            // The reload drawable starts at level 10000, the top of the Drawable level range, so a
            // row that is not loading needs no finish animation on its first bind.
            if (etaBinding.etaReload.getDrawable() != null) {
              etaBinding.etaReload.getDrawable().setLevel(10000);
            }
          }
          break;
        }
      }
      // Only rows with a binding get a holder; the holder goes into the root view's tag so a
      // recycled view can find it again.
      if (binding != null) {
        holder = new ActiveRouteHolder(binding);
        v = binding.getRoot();
        v.setTag(holder);
      } else {
        holder = null;
      }
    } else {
      holder = (ActiveRouteHolder) v.getTag();
    }
    ActiveRouteItem item = (ActiveRouteItem) getItem(position);
    if (holder != null) {
      holder.populate(item, type, position);
    }
    return v;
  }

  /**
   * Cancels and forgets both reload animators of every visible row whose tag holds an
   * ActiveRouteHolder. Cancelling first lets the looping set see the cancel in its listener and
   * stop restarting itself.
   */
  public static void clearAnimation(ListView listView) {
    for (int i = 0; i < listView.getChildCount(); i++) {
      View view = listView.getChildAt(i);
      if (view == null || !(view.getTag() instanceof ActiveRouteHolder)) {
        continue;
      }
      ActiveRouteHolder holder = (ActiveRouteHolder) view.getTag();
      if (holder.mAnimFinish != null) {
        holder.mAnimFinish.cancel();
        if (holder.mAnimFinish != null) {
          holder.mAnimFinish.removeAllListeners();
        }
      }
      holder.mAnimFinish = null;
      if (holder.mAnimProgress != null) {
        holder.mAnimProgress.cancel();
        if (holder.mAnimProgress != null) {
          holder.mAnimProgress.removeAllListeners();
        }
      }
      holder.mAnimProgress = null;
    }
  }

  /**
   * Ties one inflated binding to its row view. Because the view is recycled across positions, the
   * animators stored here may belong to an item the row showed earlier, so each bind cancels them
   * before starting new ones.
   */
  class ActiveRouteHolder {
    private final ViewDataBinding mBinding;

    private Animator mAnimFinish;
    private Animator mAnimProgress;

    ActiveRouteHolder(ViewDataBinding binding) {
      mBinding = binding;
    }

    /**
     * The type comes from getItemViewType for the same position, so each cast matches the layout
     * inflated for that type.
     */
    public void populate(ActiveRouteItem item, int type, int position) {
      if (type == 0) {
        populateStop((Stop) item, position);
      } else if (type == 1) {
        StopActionItem actionItem = (StopActionItem) item;
        populateStopAction(actionItem, position);
      } else if (type == 2) {
        LayoutActiveRouteFooterBinding binding = (LayoutActiveRouteFooterBinding) mBinding;
        // Footer rows carry no item data; only the overlay follows the flag.
        binding.overlay.setVisibility(mIsOverlay ? View.VISIBLE : View.GONE);
      } else if (type == 3) {
        Eta eta = (Eta) item;
        populateEta(eta, position);
      }
    }

    private void populateStop(Stop stop, int position) {
      LayoutStopBinding binding = (LayoutStopBinding) mBinding;

      Utils.setupNextFocusUpToToolbarBack(binding.layoutMain, position);
      Utils.setupNextFocusUpToToolbarBack(binding.navigateButton, position);
      Utils.setupNextFocusUpToToolbarBack(binding.stopDetailButton, position);

      // The first row is the current target: it hides the road line and may show the remaining
      // distance. The last stop shows only the background road, and every other stop shows the
      // foreground road.
      if (position == 0) {
        binding.roadForeground.setVisibility(View.GONE);
        binding.roadBackground.setVisibility(View.GONE);
        binding.distance.setVisibility(View.VISIBLE);
        // A missing or zero distance hides the label.
        if (stop.mlDistance == null || stop.mlDistance == 0) {
          binding.distance.setVisibility(View.GONE);
        } else {
          binding.distance.setVisibility(View.VISIBLE);
          // The distance turns red below the stored near-distance threshold. For example, with a
          // threshold of 500, a distance of 300 is red and 800 is black.
          int nearDistance = mPPref.nearDistance();
          binding.distance.setTextColor(
              ContextCompat.getColor(getContext(),
                  stop.mlDistance < nearDistance ? R.color.red : R.color.black));
          binding.distance.setText(TextsUtils.getHumanReadableDistance(getContext(),
              stop.mlDistance));
        }
      } else if (position == mLastStopPosition) {
        binding.roadBackground.setVisibility(View.VISIBLE);
        binding.roadForeground.setVisibility(View.GONE);
        binding.distance.setVisibility(View.GONE);
      } else {
        binding.roadForeground.setVisibility(View.VISIBLE);
        binding.roadBackground.setVisibility(View.GONE);
        binding.distance.setVisibility(View.GONE);
      }

      // The finish row is grey; the others use the theme's light accent colour, resolved from the
      // theme chosen by the night-mode setting and falling back to green_1 when the attribute is
      // missing.
      if (position == mLastStopPosition) {
        binding.layoutStopContent.setBackgroundColor(ContextCompat
            .getColor(getContext(), R.color.grey_8));
      } else {
        int themeId = Utils.getThemeResId(getContext(), mPPref.nightModes());
        @SuppressLint("ResourceType") int lightAccentColor = getContext().getTheme()
            .obtainStyledAttributes(themeId, new int[] {R.attr.fleetLightAccentColor})
            .getResourceId(0, R.color.green_1);
        binding.layoutStopContent.setBackgroundColor(ContextCompat
            .getColor(getContext(), lightAccentColor));
      }

      // A dash is shown when no time is set, and also on the finish row even when a time exists.
      if (TextsUtils.isNotEmpty(stop.mTimeTo)) {
        if (position != mLastStopPosition) {
          binding.time.setText(TimeUtils.getSimpleTimeString(stop.mTimeTo));
        } else {
          binding.time.setText("–");
        }
      } else {
        binding.time.setText("–");
      }

      boolean different = false;
      String days = "";
      // The date label appears only when dateTo lies at least one day after now, formatted as
      // day.month. with no padding. For example, the 5th of March gives "5.3.".
      if (TextsUtils.isNotEmpty(stop.mDateTo)) {
        ZonedDateTime dateTo = TimeUtils.parseStopDateTo(stop.mDateTo);
        long difference = TimeUtils.numDaysFrom(TimeUtils.getNowLocalDateTime(), dateTo);
        if (difference > 0) {
          different = true;
          days = dateTo.getDayOfMonth() + "." + dateTo.getMonthValue() + ".";
        }
      }
      binding.days.setVisibility(different ? View.VISIBLE : View.GONE);
      binding.days.setText(days);

      if (TextsUtils.isNotEmpty(stop.mDestination)) {
        binding.destination.setText(stop.mDestination);
      } else {
        binding.destination.setText(R.string.unknown_name);
      }

      // The finish row shows a fixed label in place of an address. Other rows join only the
      // non-empty parts with ", ", so a missing part leaves no empty separator.
      if (position == mLastStopPosition) {
        binding.address.setText(R.string.active_route_stop_type_finish);
      } else {
        ArrayList<String> addr = new ArrayList<>();
        if (TextsUtils.isNotEmpty(stop.mStreet)) {
          addr.add(stop.mStreet);
        }
        if (TextsUtils.isNotEmpty(stop.mCity)) {
          addr.add(stop.mCity);
        }
        if (TextsUtils.isNotEmpty(stop.mZip)) {
          addr.add(stop.mZip);
        }
        if (TextsUtils.isNotEmpty(stop.mCountry)) {
          addr.add(stop.mCountry);
        }
        binding.address.setText(Joiner.on(", ").join(addr));
      }

      // The first row already shows the distance in its own label, so the separate distance row is
      // hidden there; elsewhere a null start distance is shown as 0.
      binding.distanceRow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
      long distance = stop.mMStart == null ? 0 : stop.mMStart;
      binding.distanceRow.setText(TextsUtils.getHumanReadableDistance(getContext(), distance));

      // With the overlay on, the text views also leave the focus order.
      binding.overlay.setVisibility(mIsOverlay ? View.VISIBLE : View.GONE);
      binding.destination.setFocusable(!mIsOverlay);
      binding.action.setFocusable(!mIsOverlay);
      binding.address.setFocusable(!mIsOverlay);

      // The stop id in the tag is how the shared listener tells which stop's detail was tapped.
      binding.stopDetailButton.setTag(stop.mIdStop);
      binding.stopDetailButton.setOnClickListener(mIsOverlay ? null : mListener);
      binding.stopDetailButton.setFocusable(!mIsOverlay);
      binding.stopDetailButton.setClickable(!mIsOverlay);
      binding.stopDetailButton.setVisibility(
          position == mLastStopPosition ? View.INVISIBLE : View.VISIBLE);

      // The navigate button carries the stop's coordinates, address parts, destination and id as
      // keyed tags, so the shared listener can act without reaching back into the adapter.
      binding.navigateButton.setTag(R.id.view_tag_key_stop_latitude, stop.mLatitude);
      binding.navigateButton.setTag(R.id.view_tag_key_stop_longitude, stop.mLongitude);
      binding.navigateButton.setTag(R.id.view_tag_key_stop_street, stop.mStreet);
      binding.navigateButton.setTag(R.id.view_tag_key_stop_city, stop.mCity);
      binding.navigateButton.setTag(R.id.view_tag_key_stop_country, stop.mCountry);
      binding.navigateButton.setTag(R.id.view_tag_key_stop_destination, stop.mDestination);
      binding.navigateButton.setTag(R.id.view_tag_key_stop_id, stop.mIdStop);
      binding.navigateButton.setOnClickListener(mIsOverlay ? null : mListener);
      binding.navigateButton.setFocusable(!mIsOverlay);
      binding.navigateButton.setClickable(!mIsOverlay);

      // Tapping the whole stop row forwards to the navigate button, so both paths reach the
      // listener with the same tags.
      binding.getRoot().setOnClickListener(mIsOverlay ? null : v -> binding.navigateButton.performClick());
      binding.getRoot().setFocusable(!mIsOverlay);
      binding.getRoot().setClickable(!mIsOverlay);
    }

    private void populateStopAction(StopActionItem item, int position) {
      StopAction action = item.getAction();
      LayoutStopActionBinding binding = (LayoutStopActionBinding) mBinding;
      Utils.setupNextFocusUpToToolbarBack(binding.layoutStopAction, position);
      Utils.setupNextFocusUpToToolbarBack(binding.actionButton, position);

      String note = action.mNote;

      // The note line collapses when the note is empty.
      if (TextsUtils.isEmpty(note)) {
        binding.note.setVisibility(View.GONE);
      } else {
        binding.note.setVisibility(View.VISIBLE);
        binding.note.setText(note);
      }

      // The type label is chosen from the numeric action type; codes outside 0 to 8, or a null
      // type, leave it empty.
      String text = action.mText;
      String typeAction = "";
      if (action.mTypeAction != null) {
        switch (action.mTypeAction) {
          case 0:
            typeAction = getContext().getString(R.string.active_route_action_yes_no);
            break;
          case 1:
            typeAction = "123";
            break;
          case 2:
            typeAction = "abc";
            break;
          case 3:
            typeAction = getContext().getString(R.string.active_route_action_signature);
            break;
          case 4:
            typeAction = getContext().getString(R.string.active_route_action_photo);
            break;
          case 5:
            typeAction = getContext().getString(R.string.active_route_action_barcode);
            break;
          case 6:
            typeAction = getContext().getString(R.string.active_route_action_confirm);
            // For type 6 on the last action of a stop, the action's own text is replaced by a
            // fixed string.
            if (item.isLastAction()) {
              text = getContext().getString(R.string.active_route_action_dummy);
            }
            break;
          case 7:
            typeAction = getContext().getString(R.string.active_route_action_print_actions);
            break;
          case 8:
            typeAction = getContext().getString(R.string.active_route_action_print_temp);
            break;
        }
      }
      binding.text.setText(text);
      binding.typeAction.setText(typeAction);

      binding.overlay.setVisibility(mIsOverlay ? View.VISIBLE : View.GONE);

      // Only a done flag of exactly 1 hides the action controls; null or any other value keeps
      // them shown.
      boolean isDone = action.mlDone != null && action.mlDone == 1;
      binding.actionLayout.setVisibility(isDone ? View.GONE : View.VISIBLE);

      // Type 10 identifies itself by the stop id, every other type by the stop action id; a
      // missing id becomes 0.
      int actionId = 0;
      if (action.mTypeAction != null && action.mTypeAction == 10) {
        if (action.mlIdStop != null) {
          actionId = action.mlIdStop;
        }
      } else {
        if (action.mIdStopAction != null) {
          actionId = action.mIdStopAction;
        }
      }
      // The button and the row root get the same four tags and the same listener, so a tap on
      // either reaches the listener with identical data.
      binding.actionButton.setTag(R.id.view_tag_key_stop_id, action.mlIdStop);
      binding.actionButton.setTag(R.id.view_tag_key_action_id, actionId);
      binding.actionButton.setTag(R.id.view_tag_key_action_type, action.mTypeAction);
      binding.actionButton.setTag(R.id.view_tag_key_action_is_last, item.isLastAction());
      binding.actionButton.setOnClickListener(mIsOverlay ? null : mListener);
      binding.actionButton.setFocusable(!mIsOverlay);
      binding.actionButton.setClickable(!mIsOverlay);

      mBinding.getRoot().setTag(R.id.view_tag_key_stop_id, action.mlIdStop);
      mBinding.getRoot().setTag(R.id.view_tag_key_action_id, actionId);
      mBinding.getRoot().setTag(R.id.view_tag_key_action_type, action.mTypeAction);
      mBinding.getRoot().setTag(R.id.view_tag_key_action_is_last, item.isLastAction());
      mBinding.getRoot().setOnClickListener(!mIsOverlay ? mListener : null);
      mBinding.getRoot().setFocusable(!mIsOverlay);
      mBinding.getRoot().setClickable(!mIsOverlay);
    }

    private void populateEta(Eta eta, int position) {
      LayoutEtaBinding binding = (LayoutEtaBinding) mBinding;
      Context context = getContext();
      Utils.setupNextFocusUpToToolbarBack(binding.layoutStopAction, position);

      String etaText;
      // A distance of -1 shows a placeholder time. Otherwise the ETA is converted to the Prague
      // zone before formatting, and a null ETA gives empty text inside the template.
      if (eta.getDistance() == -1) {
        etaText = "--:--";
      } else if (eta.getEtaTime() != null) {
        etaText = TimeUtils.getBetterOptimizedHumanReadableTime(
            eta.getEtaTime().withZoneSameInstant(TimeUtils.ZONE_ID_PRAGUE), context);
      } else {
        etaText = "";
      }
      binding.etaText.setText(context
          .getString(R.string.eta_time, etaText));

      Integer stopId = eta.getStop().mIdStop;
      // The info ETA is the last ETA row whose stop id is -1. Like the first ETA row it hides the
      // road line, and it gets the grey background in place of the accent colour.
      final boolean isInfoEta =  position == mLastEtaPosition && stopId != null && stopId == -1;
      binding.road.setVisibility(
          (position == mFirstEtaPosition || isInfoEta) ? View.GONE : View.VISIBLE);

      if (isInfoEta) {
        binding.content.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_8));
      } else {
        int themeId = Utils.getThemeResId(context, mPPref.nightModes());
        @SuppressLint("ResourceType") int lightAccentColor = context.getTheme()
            .obtainStyledAttributes(themeId, new int[] {R.attr.fleetLightAccentColor})
            .getResourceId(0, R.color.green_1);
        binding.content.setBackgroundColor(ContextCompat.getColor(context, lightAccentColor));
      }


      // The ETA counts as fresh only when a compute time exists and is later than ten minutes ago.
      // A fresh ETA is black; a stale one uses grey 6 for the info row and grey 8 for the others.
      boolean isNull = eta.getEtaComputeTime() != null;
      boolean fresh = isNull && eta.getEtaComputeTime().isAfter(
          TimeUtils.getNowLocalDateTime().minus(10, ChronoUnit.MINUTES));
      @ColorRes int color = R.color.black;
      if (!fresh) {
        if (isInfoEta) {
          color =
              UtilsKt.getThemeResourceId(context, R.attr.fleetGrey6Color);
        } else {
          color =
              UtilsKt.getThemeResourceId(context, R.attr.fleetGrey8Color);
        }
      }
      ImageViewCompat.setImageTintList(binding.etaIcon,
          ContextCompat.getColorStateList(context, color));
      binding.etaText.setTextColor(ContextCompat.getColor(context, color));

      binding.overlay.setVisibility(mIsOverlay ? View.VISIBLE : View.GONE);

      Drawable reload = binding.etaReload.getDrawable();
      // While loading, both old animators are dropped and a looping spin is started from the
      // icon's current level.
      if (eta.getState() == EtaState.LOADING) {
        if (mAnimFinish != null) {
          mAnimFinish.cancel();
          if (mAnimFinish != null) {
            mAnimFinish.removeAllListeners();
          }
        }
        mAnimFinish = null;
        if (mAnimProgress != null) {
          mAnimProgress.cancel();
          if (mAnimProgress != null) {
            mAnimProgress.removeAllListeners();
          }
        }
        mAnimProgress = null;
        if (reload != null) {
          // Spin the reload icon from its current level around to the same level, repeating
          int level = reload.getLevel();
          int targetLevel = 10000;
          // Both durations scale so that a full turn of 10000 levels lasts 900 ms. At level 2500
          // the first part runs 2500 to 10000 in 675 ms and the second runs 0 to 2500 in 225 ms.
          // At level 10000 the first part lasts 0 ms.
          final int uncrement = (targetLevel - level) * 900 / targetLevel;
          Animator reloadFinish =
              ObjectAnimator.ofInt(reload, "level", level, targetLevel)
                  .setDuration(uncrement);
          Animator reloadProgress =
              ObjectAnimator.ofInt(reload, "level", 0, level)
                  .setDuration(level * 900 / targetLevel);

          AnimatorSet set = new AnimatorSet();
          set.playSequentially(reloadFinish, reloadProgress);
          // The set restarts itself when it ends unless it was cancelled, which keeps the icon
          // spinning until clearAnimation or a later bind cancels it.
          set.addListener(new AnimatorListenerAdapter() {
            private boolean wasCancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
              wasCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              if (!wasCancelled) {
                animation.start();
              }
            }
          });
          set.setInterpolator(new LinearInterpolator());
          set.start();
          mAnimProgress = set;
        }
      } else {
        // Once loading ends, the spin is stopped and the icon is brought back to 10000.
        if (mAnimProgress != null) {
          mAnimProgress.cancel();
          mAnimProgress.removeAllListeners();
        }
        mAnimProgress = null;
        if (mAnimFinish != null) {
          mAnimFinish.cancel();
          if (mAnimFinish != null) {
            mAnimFinish.removeAllListeners();
          }
        }
        mAnimFinish = null;
        if (reload != null) {
          int level = reload.getLevel();

          // Only the rest of the turn is animated, at the same 900 ms per turn rate. For example,
          // level 4000 runs to 10000 in 540 ms; an icon already at 10000 is left alone.
          if (level != 10000) {
            int uncrement = (10000 - level) * 900 / 10000;
            mAnimFinish = ObjectAnimator.ofInt(reload, "level", level, 10000)
                .setDuration(uncrement);
            // On ending, the animator clears itself from the holder so a later bind finds no stale
            // reference.
            mAnimFinish.addListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                if (mAnimFinish != null) {
                  mAnimFinish.removeAllListeners();
                }
                mAnimFinish = null;
              }
            });
            mAnimFinish.setInterpolator(new LinearInterpolator());
            mAnimFinish.start();
          }
        }
      }

      // The reload button is tagged with the ETA's stop id, which may be -1 on the info row, so
      // the listener knows which ETA to refresh.
      binding.etaReload.setTag(R.id.view_tag_key_stop_id, stopId);
      binding.etaReload.setOnClickListener(mIsOverlay ? null : mListener);
      binding.etaReload.setFocusable(!mIsOverlay);
      binding.etaReload.setClickable(!mIsOverlay);
    }
  }
}
