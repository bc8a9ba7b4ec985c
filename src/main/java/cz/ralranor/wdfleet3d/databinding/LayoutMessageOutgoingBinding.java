/*
 * Gives typed access to a layout for one outgoing message: an included message content binding, a
 * day text and a message layout. Both inflate overloads build it from
 * R.layout.layout_message_outgoing, and the shorter one supplies the default binding component.
 * The constructor stores what a subclass looks up.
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
 * Layout displaying one outgoing message
 */
public abstract class LayoutMessageOutgoingBinding extends ViewDataBinding {
  /**
   * A nested binding for the included content, whose own fields expose the message views.
   */
  @NonNull
  public final LayoutMessageContentBinding messageContentOutgoing;

  @NonNull
  public final TextView messageDayText;

  @NonNull
  public final RelativeLayout messageLayout;

  protected LayoutMessageOutgoingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutMessageContentBinding messageContentOutgoing,
      TextView messageDayText, RelativeLayout messageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageContentOutgoing = messageContentOutgoing;
    this.messageDayText = messageDayText;
    this.messageLayout = messageLayout;
  }

  @NonNull
  public static LayoutMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is not null, the inflated view is added to root.
    return ViewDataBinding.<LayoutMessageOutgoingBinding>inflateInternal(inflater, R.layout.layout_message_outgoing, root, attachToRoot, component);
  }
}
