/*
 * Wraps an inflated layout whose root is a ScrollView so that its views can be reached as typed
 * fields. bind looks up three required views under the given root. It then either returns a
 * binding that holds them together with the root, or throws an exception that names the first view
 * it could not find.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cz.ralranor.wdfleet3d.R;

public final class LayoutTiresPressureListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final RelativeLayout tires;

  @NonNull
  public final HorizontalScrollView tiresScroll;

  /**
   * This is the same object as rootView, because bind passes the root for both arguments, so the
   * root ScrollView is also reachable under its layout name.
   */
  @NonNull
  public final ScrollView tiresScrollRoot;

  private LayoutTiresPressureListBinding(@NonNull ScrollView rootView, @NonNull TextView textStatus, @NonNull RelativeLayout tires, @NonNull HorizontalScrollView tiresScroll, @NonNull ScrollView tiresScrollRoot) {
    this.rootView = rootView;
    this.textStatus = textStatus;
    this.tires = tires;
    this.tiresScroll = tiresScroll;
    this.tiresScrollRoot = tiresScrollRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTiresPressureListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the missing view. For example, if text_status is found but tires is not, the message names
    // tires.
    missingId: {
      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.tires;
      RelativeLayout tires = ViewBindings.findChildViewById(rootView, id);
      if (tires == null) {
        break missingId;
      }

      id = R.id.tires_scroll;
      HorizontalScrollView tiresScroll = ViewBindings.findChildViewById(rootView, id);
      if (tiresScroll == null) {
        break missingId;
      }

      // The root is cast to ScrollView for both arguments, so a root of any other class throws
      // ClassCastException here instead of the missing-view error.
      return new LayoutTiresPressureListBinding((ScrollView) rootView, textStatus, tires, tiresScroll, (ScrollView) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
