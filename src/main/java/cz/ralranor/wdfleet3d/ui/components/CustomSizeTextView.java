/*
 * A text label that swaps its inflated text size for one adjusted by the stored font-size
 * preference. All three constructors run init after the superclass has applied the XML attributes,
 * so the adjusted size is derived from the inflated one.
 */
package cz.ralranor.wdfleet3d.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import javax.inject.Inject;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.Utils;

public class CustomSizeTextView extends AppCompatTextView {

    @Inject
    PersistentPref mPPref;

    public CustomSizeTextView(Context context) {
        super(context);
        init();
    }

    public CustomSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor preview, injection and rescaling are skipped and the XML size is
        // shown unchanged.
        if(isInEditMode())
            return;
        FleetApp.getComponent(getContext()).inject(this);
        float textSize = getTextSize();
        // Only a size of exactly -1 skips the rescale, and the result is set back in pixels.
        if(textSize != -1){
            //přepočítaná velikost
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCustomFontSize(mPPref.fontSize(), textSize));
        }
    }
}
