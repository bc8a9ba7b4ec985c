/*
 * Holds the two views of a loading tire: an image and the ShimmerFrameLayout around it. Each is
 * final and assigned once in the constructor, after the base class receives the component, the
 * root and the field count.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class LayoutTireLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tireLoadingImg;

  @NonNull
  public final ShimmerFrameLayout tireLoadingShimmerLayout;

  protected LayoutTireLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView tireLoadingImg, ShimmerFrameLayout tireLoadingShimmerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tireLoadingImg = tireLoadingImg;
    this.tireLoadingShimmerLayout = tireLoadingShimmerLayout;
  }
}
