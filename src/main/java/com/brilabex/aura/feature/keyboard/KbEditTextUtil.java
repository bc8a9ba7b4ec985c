/*
 * Swaps the SimpleTextWatcher on a KbEditText for a FixedSimpleTextWatcher. It reads the private
 * watcher and its listener by reflection, so the replacement reports to the same listener and
 * takes over every role the old watcher held.
 */
package com.brilabex.aura.feature.keyboard;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class KbEditTextUtil {

    public static void fix(@NonNull KbEditText kbEditText) throws NoSuchFieldException, IllegalAccessException {

        Field f = KbEditText.class.getDeclaredField("mTextWatcher");
        f.setAccessible(true);

        Field listenerField = SimpleTextWatcher.class.getDeclaredField("mListener");
        listenerField.setAccessible(true);

        // Call this only after the edit has a watcher. A null field makes the next get throw
        // NullPointerException, and a renamed field throws NoSuchFieldException above.
        SimpleTextWatcher textWatcher = (SimpleTextWatcher) f.get(kbEditText);

        SimpleTextWatcher.OnEditTextModifiedListener listener =
                (SimpleTextWatcher.OnEditTextModifiedListener) listenerField.get(textWatcher);

        FixedSimpleTextWatcher newTextWatcher = new FixedSimpleTextWatcher(listener);
        kbEditText.removeTextChangedListener(textWatcher);
        kbEditText.addTextChangedListener(newTextWatcher);
        kbEditText.setOnKeyListener(newTextWatcher);
        kbEditText.setOnEditorActionListener(newTextWatcher);
        kbEditText.setTextWatcher(newTextWatcher);
    }
}
