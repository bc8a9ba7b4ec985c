/*
 * Gives typed access to a layout for one incoming message: the included message content binding, a
 * day text and the message layout. Both inflate overloads build it from
 * R.layout.layout_message_incoming, and the shorter one supplies the default binding component.
 * The constructor only stores the views and nested binding that a subclass hands it.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.R;

/**
 * Layout displaying one incoming message
 */
public abstract class LayoutMessageIncomingBinding extends ViewDataBinding {
  /**
   * A nested binding for the included content layout, not a view; the content views are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutMessageContentBinding messageContentIncoming;

  @NonNull
  public final TextView messageDayText;

  @NonNull
  public final RelativeLayout messageLayout;

  /** The layout declares no data-binding variables. */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  protected LayoutMessageIncomingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutMessageContentBinding messageContentIncoming,
      TextView messageDayText, RelativeLayout messageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageContentIncoming = messageContentIncoming;
    this.messageDayText = messageDayText;
    this.messageLayout = messageLayout;
  }

  @NonNull
  public static LayoutMessageIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component DataBindingUtil was given, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMessageIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.<LayoutMessageIncomingBinding>inflateInternal(inflater, R.layout.layout_message_incoming, root, attachToRoot, component);
  }
}
