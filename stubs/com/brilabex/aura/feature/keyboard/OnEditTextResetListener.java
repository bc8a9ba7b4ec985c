// Stand-in for the maker's navigation engine keyboard feature (not served): told when an edit's text is reset.
package com.brilabex.aura.feature.keyboard;

public interface OnEditTextResetListener {

    void onTextReset();
}
