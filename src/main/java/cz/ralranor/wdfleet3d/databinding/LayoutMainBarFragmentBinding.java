/*
 * Wraps a view whose root is the FrameLayout of interest, so one view is held under two names:
 * rootView for getRoot and the public mainBarFragment. bind casts the given view to FrameLayout
 * for both fields and throws ClassCastException if the view is of any other type.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cz.ralranor.wdfleet3d.R;

public final class LayoutMainBarFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainBarFragment;

  private LayoutMainBarFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainBarFragment) {
    this.rootView = rootView;
    this.mainBarFragment = mainBarFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBarFragmentBinding bind(@NonNull View rootView) {
      // Both arguments are the same object, so changes made through mainBarFragment also affect
      // the view returned by getRoot.
      return new LayoutMainBarFragmentBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
