// Stand-in for com.et.base's ToastCompat (not served), a Toast wrapper: makes a plain android.widget.Toast.
package com.et.base.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {

  public static Toast makeText(Context context, CharSequence text, int duration) {
    return Toast.makeText(context, text, duration);
  }

  public static Toast makeText(Context context, int resId, int duration) {
    return Toast.makeText(context, resId, duration);
  }
}
