/*
 * Empty BaseLocalizedActivity subclass that the list and multiple-select dialogs extend.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.annotation.SuppressLint;

import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;

@SuppressLint("Registered")
public class DialogBaseActivity extends BaseLocalizedActivity {
}
