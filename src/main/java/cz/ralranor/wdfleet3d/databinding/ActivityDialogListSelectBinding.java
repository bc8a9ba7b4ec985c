/*
 * Holds typed references to the list selection dialog's two views, a title text and a content
 * list. Both are final and are set once by the constructor, and the order of its parameters
 * decides which cast goes into which field.
 */
package cz.ralranor.wdfleet3d.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDialogListSelectBinding extends ViewDataBinding {
  @NonNull
  public final ListView contentList;

  @NonNull
  public final TextView titleText;

  protected ActivityDialogListSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView contentList, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentList = contentList;
    this.titleText = titleText;
  }
}
