/*
 * Holds typed references to the views that show one message's content. These are an icon,
 * attachment and navigate image buttons, three text views for the text, left info and time, and
 * two layouts. The constructor only stores what a subclass passes in. The incoming and outgoing
 * message bindings each hold one of these as a field.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView;

public abstract class LayoutMessageContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton messageAttachmentButton;

  @NonNull
  public final LinearLayout messageDescLayout;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final CustomSizeTextView messageLeftInfo;

  @NonNull
  public final ImageButton messageNavigateButton;

  @NonNull
  public final CustomSizeTextView messageText;

  @NonNull
  public final RelativeLayout messageTextLayout;

  @NonNull
  public final CustomSizeTextView messageTime;

  protected LayoutMessageContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton messageAttachmentButton, LinearLayout messageDescLayout,
      ImageView messageIcon, CustomSizeTextView messageLeftInfo,
      ImageButton messageNavigateButton, CustomSizeTextView messageText,
      RelativeLayout messageTextLayout, CustomSizeTextView messageTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageAttachmentButton = messageAttachmentButton;
    this.messageDescLayout = messageDescLayout;
    this.messageIcon = messageIcon;
    this.messageLeftInfo = messageLeftInfo;
    this.messageNavigateButton = messageNavigateButton;
    this.messageText = messageText;
    this.messageTextLayout = messageTextLayout;
    this.messageTime = messageTime;
  }
}
