// Stand-in for androidx.emoji2:emoji2-bundled (not served), whose config loads an emoji font shipped in the app.
// No such font is here, so loading reports failure and EmojiCompat leaves emoji to the system font.
package androidx.emoji2.bundled;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

  public BundledEmojiCompatConfig(Context context) {
    super(loaderCallback -> loaderCallback.onFailed(new IllegalStateException("No bundled emoji font")));
  }
}
