/*
 * Declares the number-entry dialog's binding: typed references to a digit keypad, backspace and
 * point keys, the input text views and an included main bar, each assigned once by the
 * constructor.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView;

public abstract class ActivityNumberDialogSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backspace;

  @NonNull
  public final ImageView backspaceImage;

  @NonNull
  public final CustomSizeTextView input;

  @NonNull
  public final LinearLayout inputLayout;

  /**
   * Digit zero key. The subclass fills it from slot 12, after keys one to nine in slots 3 to 11.
   */
  @NonNull
  public final LinearLayout key0;

  @NonNull
  public final LinearLayout key1;

  @NonNull
  public final LinearLayout key2;

  @NonNull
  public final LinearLayout key3;

  @NonNull
  public final LinearLayout key4;

  @NonNull
  public final LinearLayout key5;

  @NonNull
  public final LinearLayout key6;

  @NonNull
  public final LinearLayout key7;

  @NonNull
  public final LinearLayout key8;

  @NonNull
  public final LinearLayout key9;

  @NonNull
  public final LinearLayout keyboard;

  /**
   * A nested binding rather than a view; the subclass registers it as a contained binding and
   * passes invalidation and execution on to it.
   */
  @NonNull
  public final LayoutMainBarSimpleBackAcceptBinding mainBar;

  @NonNull
  public final LinearLayout point;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final CustomSizeTextView startInput;

  @NonNull
  public final CustomSizeTextView suffix;

  /**
   * Parameters run in alphabetical order of field name, not layout order, so key0 comes before
   * key1 even though its view sits in a later slot. Callers must keep this order: most arguments
   * share the LinearLayout type, so a swap would still compile and silently assign the wrong view.
   */
  protected ActivityNumberDialogSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout backspace, ImageView backspaceImage,
      CustomSizeTextView input, LinearLayout inputLayout, LinearLayout key0, LinearLayout key1,
      LinearLayout key2, LinearLayout key3, LinearLayout key4, LinearLayout key5, LinearLayout key6,
      LinearLayout key7, LinearLayout key8, LinearLayout key9, LinearLayout keyboard,
      LayoutMainBarSimpleBackAcceptBinding mainBar, LinearLayout point, TextView pointText,
      CustomSizeTextView startInput, CustomSizeTextView suffix) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backspace = backspace;
    this.backspaceImage = backspaceImage;
    this.input = input;
    this.inputLayout = inputLayout;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyboard = keyboard;
    this.mainBar = mainBar;
    this.point = point;
    this.pointText = pointText;
    this.startInput = startInput;
    this.suffix = suffix;
  }
}
