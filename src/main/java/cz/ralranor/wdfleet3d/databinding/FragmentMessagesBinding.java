/*
 * Gives typed access to the views of the fragment_messages layout, whose root is a
 * CoordinatorLayout. inflate builds the view tree and hands its root to bind. bind looks up every
 * required child by id in a fixed order and passes them all to the private constructor, so an
 * instance exists only once each view has been found. The first id that cannot be found ends the
 * lookup and raises a NullPointerException that names that id. The view with id lock is wrapped in
 * its own LayoutLockBinding rather than stored as a plain view, and the coordinator field is the
 * root view itself.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeButton;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText;

public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout editButtonsLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final NestedScrollView emptyContainer;

  @NonNull
  public final AppBarLayout fragmentMessagesAppbar;

  /**
   * Not looked up by id: bind casts the root view into this field, so it and rootView point to one
   * view.
   */
  @NonNull
  public final CoordinatorLayout fragmentMessagesCoordinator;

  @NonNull
  public final ChipGroup fragmentMessagesFilterChip;

  @NonNull
  public final AutoCompleteTextView fragmentMessagesFilterEdit;

  @NonNull
  public final RelativeLayout fragmentMessagesFilterLayout;

  @NonNull
  public final NestedScrollView fragmentMessagesFilterParentScroll;

  @NonNull
  public final HorizontalScrollView fragmentMessagesFilterScroll;

  @NonNull
  public final TabLayout fragmentMessagesFilterTabLayout;

  @NonNull
  public final RecyclerView fragmentMessagesList;

  /**
   * A nested binding over the included view with id lock, built by LayoutLockBinding.bind, so that
   * view's children are reached through this field rather than found again here.
   */
  @NonNull
  public final LayoutLockBinding lock;

  @NonNull
  public final CustomSizeButton messageQuickMessageButton;

  @NonNull
  public final CustomSizeButton messageSendButton;

  @NonNull
  public final RelativeLayout messagesContentRootLayout;

  @NonNull
  public final CustomSizeEditText messagesEdit;

  @NonNull
  public final RelativeLayout messagesEditLayout;

  @NonNull
  public final NestedScrollView messagesEditLayoutScroll;

  @NonNull
  public final LinearLayout messagesListLayout;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final View separator;

  @NonNull
  public final View separatorEdit;

  /**
   * Private so that instances come only from bind, which has already found every view; the
   * arguments are stored as given, one per field of the same name.
   */
  private FragmentMessagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout editButtonsLayout, @NonNull TextView empty,
      @NonNull NestedScrollView emptyContainer, @NonNull AppBarLayout fragmentMessagesAppbar,
      @NonNull CoordinatorLayout fragmentMessagesCoordinator,
      @NonNull ChipGroup fragmentMessagesFilterChip,
      @NonNull AutoCompleteTextView fragmentMessagesFilterEdit,
      @NonNull RelativeLayout fragmentMessagesFilterLayout,
      @NonNull NestedScrollView fragmentMessagesFilterParentScroll,
      @NonNull HorizontalScrollView fragmentMessagesFilterScroll,
      @NonNull TabLayout fragmentMessagesFilterTabLayout,
      @NonNull RecyclerView fragmentMessagesList, @NonNull LayoutLockBinding lock,
      @NonNull CustomSizeButton messageQuickMessageButton,
      @NonNull CustomSizeButton messageSendButton,
      @NonNull RelativeLayout messagesContentRootLayout, @NonNull CustomSizeEditText messagesEdit,
      @NonNull RelativeLayout messagesEditLayout,
      @NonNull NestedScrollView messagesEditLayoutScroll,
      @NonNull LinearLayout messagesListLayout, @NonNull ImageView progress,
      @NonNull View separator, @NonNull View separatorEdit) {
    this.rootView = rootView;
    this.editButtonsLayout = editButtonsLayout;
    this.empty = empty;
    this.emptyContainer = emptyContainer;
    this.fragmentMessagesAppbar = fragmentMessagesAppbar;
    this.fragmentMessagesCoordinator = fragmentMessagesCoordinator;
    this.fragmentMessagesFilterChip = fragmentMessagesFilterChip;
    this.fragmentMessagesFilterEdit = fragmentMessagesFilterEdit;
    this.fragmentMessagesFilterLayout = fragmentMessagesFilterLayout;
    this.fragmentMessagesFilterParentScroll = fragmentMessagesFilterParentScroll;
    this.fragmentMessagesFilterScroll = fragmentMessagesFilterScroll;
    this.fragmentMessagesFilterTabLayout = fragmentMessagesFilterTabLayout;
    this.fragmentMessagesList = fragmentMessagesList;
    this.lock = lock;
    this.messageQuickMessageButton = messageQuickMessageButton;
    this.messageSendButton = messageSendButton;
    this.messagesContentRootLayout = messagesContentRootLayout;
    this.messagesEdit = messagesEdit;
    this.messagesEditLayout = messagesEditLayout;
    this.messagesEditLayoutScroll = messagesEditLayoutScroll;
    this.messagesListLayout = messagesListLayout;
    this.progress = progress;
    this.separator = separator;
    this.separatorEdit = separatorEdit;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it; with
   * false, parent may be null and the returned root is left unattached.
   */
  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new root rather than parent, and
    // bind needs that root. When parent is given it still supplies the layout params, and the view
    // is attached separately just below.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after any break it still names the view that was
    // not found; for example, a failed lookup of R.id.empty leaves id equal to R.id.empty for the
    // message at the end.
    int id;
    // Every lookup that comes back null breaks out of this labelled block, skipping the
    // constructor call and falling through to the exception after the block.
    missingId: {
      id = R.id.editButtonsLayout;
      LinearLayout editButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (editButtonsLayout == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_container;
      NestedScrollView emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.fragment_messages_appbar;
      AppBarLayout fragmentMessagesAppbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesAppbar == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout; any other root type fails here with a
      // ClassCastException instead of the missing-id message.
      CoordinatorLayout fragmentMessagesCoordinator = (CoordinatorLayout) rootView;

      id = R.id.fragment_messages_filter_chip;
      ChipGroup fragmentMessagesFilterChip = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesFilterChip == null) {
        break missingId;
      }

      id = R.id.fragment_messages_filter_edit;
      AutoCompleteTextView fragmentMessagesFilterEdit = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesFilterEdit == null) {
        break missingId;
      }

      id = R.id.fragment_messages_filter_layout;
      RelativeLayout fragmentMessagesFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesFilterLayout == null) {
        break missingId;
      }

      id = R.id.fragment_messages_filter_parent_scroll;
      NestedScrollView fragmentMessagesFilterParentScroll = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesFilterParentScroll == null) {
        break missingId;
      }

      id = R.id.fragment_messages_filter_scroll;
      HorizontalScrollView fragmentMessagesFilterScroll = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesFilterScroll == null) {
        break missingId;
      }

      id = R.id.fragment_messages_filter_tab_layout;
      TabLayout fragmentMessagesFilterTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesFilterTabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_messages_list;
      RecyclerView fragmentMessagesList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMessagesList == null) {
        break missingId;
      }

      id = R.id.lock;
      // Looked up as a plain View because only its id is needed here; its contents are bound
      // through LayoutLockBinding on the next step.
      View lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }
      // Wrapping the include here means a LayoutLockBinding is built only after the lock view
      // itself was found.
      LayoutLockBinding binding_lock = LayoutLockBinding.bind(lock);

      id = R.id.messageQuickMessageButton;
      CustomSizeButton messageQuickMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageQuickMessageButton == null) {
        break missingId;
      }

      id = R.id.messageSendButton;
      CustomSizeButton messageSendButton = ViewBindings.findChildViewById(rootView, id);
      if (messageSendButton == null) {
        break missingId;
      }

      id = R.id.messagesContentRootLayout;
      RelativeLayout messagesContentRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesContentRootLayout == null) {
        break missingId;
      }

      id = R.id.messagesEdit;
      CustomSizeEditText messagesEdit = ViewBindings.findChildViewById(rootView, id);
      if (messagesEdit == null) {
        break missingId;
      }

      id = R.id.messagesEditLayout;
      RelativeLayout messagesEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesEditLayout == null) {
        break missingId;
      }

      id = R.id.messagesEditLayoutScroll;
      NestedScrollView messagesEditLayoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (messagesEditLayoutScroll == null) {
        break missingId;
      }

      id = R.id.messagesListLayout;
      LinearLayout messagesListLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesListLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separatorEdit;
      View separatorEdit = ViewBindings.findChildViewById(rootView, id);
      if (separatorEdit == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so none of the constructor arguments
      // is null.
      return new FragmentMessagesBinding((CoordinatorLayout) rootView, editButtonsLayout, empty,
          emptyContainer, fragmentMessagesAppbar, fragmentMessagesCoordinator,
          fragmentMessagesFilterChip, fragmentMessagesFilterEdit, fragmentMessagesFilterLayout,
          fragmentMessagesFilterParentScroll, fragmentMessagesFilterScroll,
          fragmentMessagesFilterTabLayout, fragmentMessagesList, binding_lock,
          messageQuickMessageButton, messageSendButton, messagesContentRootLayout, messagesEdit,
          messagesEditLayout, messagesEditLayoutScroll, messagesListLayout, progress, separator,
          separatorEdit);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, such as
    // cz.ralranor.wdfleet3d:id/empty, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
