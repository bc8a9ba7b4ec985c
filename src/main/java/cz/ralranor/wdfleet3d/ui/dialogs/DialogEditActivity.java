/*
 * Shows a dialog-style screen with an optional title and message, a text field or a licence-code
 * view, and a row of buttons built from InputDialogItem extras, then returns the chosen button id
 * and the entered text to the caller. initUI binds the layout, and initData reads every option
 * from the launching intent, builds the buttons and may start a countdown that presses one button
 * by itself. In barcode mode a scan button opens BarcodeScanActivity, and the codes are kept in
 * mBarcodeList and drawn as chips, with mBarCodeTextWatcher keeping the list and the text in step.
 * Button presses go through validate, and the dialog ends through cancel (result 100) or
 * setOutputAndFinish (result 101), both of which echo the caller's tags back.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.snackbar.Snackbar;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogEditBinding;
import cz.ralranor.wdfleet3d.model.AetrItem;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.ui.activities.BarcodeScanActivity;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.custom.EFrom;
import cz.ralranor.wdfleet3d.ui.custom.VerticalImageSpan;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.PermissionsUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class DialogEditActivity extends DialogBaseActivity implements View.OnClickListener {
	private ActivityDialogEditBinding mBinding = null;

	/**
	 * Only the value 3 is checked, and it hides the message layout; the intent default is 2.
	 */
	private int mDialogType = 0;
	private int mParamId = 0;
	/**
	 * Both tags are read from the intent and put back unchanged into every result intent, so the
	 * caller can match a result to its request.
	 */
	private Serializable mTag = null;
	private Parcelable mParceableTag = null;
	private int mAttempts = 0;
	/**
	 * Holds InputDialogItem entries; in barcode mode it is replaced by a copy with the scan item
	 * at index 0.
	 */
	private ArrayList mData = null;
	/**
	 * Maps each item id to its label TextView, so the countdown can rewrite and later restore that
	 * button's label.
	 */
	private SparseArray mButtons = null;
	private CountDownTimer mTimer = null;
	/**
	 * Remaining countdown time, updated on every tick and saved with the instance state, so a
	 * recreated or resumed dialog continues from where it stopped instead of restarting at 30 s.
	 */
	private long mTimerMillisUntilFinished = 30 * DateUtils.SECOND_IN_MILLIS;
	private int mTimerItemId = -1;
	/**
	 * A click on this id, or the timer ending on it, cancels with result 100 instead of accepting;
	 * -1 when the intent sets none.
	 */
	private int mCancelId = -1;
	private boolean isLicenceCode = false;
	private boolean mRequiredText = false;
	private boolean mPreselectedItem = false;
	private int mMaxLength;
	private Snackbar mSnackbarTextIsRequired = null;
	private boolean mBarcodeMode;
	/**
	 * Scanned or typed barcodes in display order; it is null until the first code is added and is
	 * saved across recreation.
	 */
	private ArrayList<String> mBarcodeList;
	/**
	 * Set once the alert has played and saved across recreation, so rotating the screen does not
	 * play it again.
	 */
	private boolean mNotified;
	@Inject
	NotificationHelper mNotificationHelper;
	/**
	 * When true the countdown is neither stopped in onPause nor restarted in onResume, so it keeps
	 * running while the dialog is hidden.
	 */
	private boolean mTimerInBackground;
	private boolean mTimerCancelledByUser;
	/**
	 * Validation mode from the intent: 1 and 2 check only the required-text flag, 1 also switches
	 * to numeric input, and 3 and 4 apply the barcode emptiness rules.
	 */
	private int mValidate;
	/**
	 * Last clicked button id, kept so a later confirmation dialog can still finish with the button
	 * the user pressed.
	 */
	private int onClickedId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection fills mNotificationHelper, which initData may use to play the alert during
		// initUI.
		FleetApp.getComponent(this).inject(this);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Restored before initUI so the scan button label, the timer length and the alert guard
		// all see the saved values.
		if (savedInstanceState != null) {
			mNotified = savedInstanceState.getBoolean("dialog_notified");
			mTimerMillisUntilFinished = savedInstanceState.getLong("dialog_timer_millis_until_finished", 30 * DateUtils.SECOND_IN_MILLIS);
			mBarcodeList = savedInstanceState.getStringArrayList("dialog_barcode_list");
		}
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the countdown from the intent with the saved remaining time; startTimer cancels
		// any timer already started by initData, so only one runs.
		if(!mTimerInBackground) checkIfNeedStartTimer();
	}

	@Override
	protected void onPause() {
		if(!mTimerInBackground) cancelTimer();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mBinding != null) {
			// The licence view is cleared and the binding dropped before the timer is stopped, so
			// no later tick can use the released views.
			mBinding.licenseCodeView.clear();
			mBinding = null;
		}
		cancelTimer();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("dialog_notified", mNotified);
		outState.putLong("dialog_timer_millis_until_finished", mTimerMillisUntilFinished);
		outState.putStringArrayList("dialog_barcode_list", mBarcodeList);
	}

	private void initData(Intent intent) {
		// Defaults are read here: dialog type 2, validation mode 2, alert subject 1 and -1 for the
		// timer and cancel positions.
		mDialogType = intent.getIntExtra("dialog_type", 2);
		mParamId = intent.getIntExtra("dialog_param_id", 0);
		mTag = intent.getSerializableExtra("dialog_serializable_tag_1");
		mParceableTag = intent.getParcelableExtra("dialog_parcelable_tag_1");
		mAttempts = intent.getIntExtra("dialog_timer_attempts", 0);
		mCancelId = intent.getIntExtra("dialog_cancel_item_position", -1);
		mPreselectedItem = intent.getBooleanExtra("dialog_preselected_item", false);

		if (mDialogType == 3) {
			mBinding.messageLayout.setVisibility(View.GONE);
		}

		// An AetrItem tag decides the required-text flag itself, and the intent extra is then
		// ignored.
		if (mTag instanceof AetrItem) {
			mRequiredText = ((AetrItem) mTag).isRequiredText();
		} else {
			mRequiredText = intent.getBooleanExtra("dialog_required_text", false);
		}

		if (mRequiredText) {
			// In non-barcode mode initLayoutList later replaces this focus listener with
			// mCancelTimerFocus, which also dismisses the snackbar.
			mBinding.edit.setOnFocusChangeListener((v, hasFocus) -> {
				if (hasFocus) dismissSnackbarTextIsRequired();
			});
			mBinding.edit.setOnClickListener(v -> dismissSnackbarTextIsRequired());
		}

		mMaxLength = intent.getIntExtra("dialog_edit_text_max_length", 0);
		// A length of 0 means no limit, and any other value replaces the field's filters with a
		// single length filter.
		if (mMaxLength != 0) {
			InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(mMaxLength);
			mBinding.edit.setFilters(new InputFilter[]{lengthFilter});
		}

		mBarcodeMode = intent.getBooleanExtra("dialog_edit_barcode_mode", false);
		mValidate = intent.getIntExtra("dialog_validate", 2);
		int inputType = mValidate == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
		mBinding.edit.setInputType(inputType);

		//timer
		boolean timer = intent.getBooleanExtra("dialog_timer", false);
		// The timer position is an item id, matched against InputDialogItem.mId, not a list index.
		mTimerItemId = intent.getIntExtra("dialog_timer_item_position", -1);
		mTimerInBackground = intent.getBooleanExtra("dialog_timer_in_background", false);

		//alert
		boolean playAlert = intent.getBooleanExtra("dialog_play_alert", false);
		// The subject is only used when playAlert is set, and it is passed to
		// playAlertBySoundType.
		int alertSubject = intent.getIntExtra("dialog_alert_subject", 1);

		ArrayList data = intent.getParcelableArrayListExtra("dialog_input_data");
		String title = intent.hasExtra("dialog_title_id") ? getString(intent.getIntExtra("dialog_title_id", 0)) : "";
		// A literal string extra wins over a resource id; with neither, the title is empty.
		title = intent.hasExtra("dialog_title") ? intent.getStringExtra("dialog_title") : title;
		String message = intent.hasExtra("dialog_message_id") ? getString(intent.getIntExtra("dialog_message_id", 0)) : "";
		message = intent.hasExtra("dialog_message") ? intent.getStringExtra("dialog_message") : message;
		// For example message "Load" and extra resource "Pallets" give "Load (pallets)".
		if(intent.hasExtra("dialog_message_extra_id"))
			message += " (" + getString(intent.getIntExtra("dialog_message_extra_id", 0)).toLowerCase() + ")";
		mBinding.messageText.setVisibility(TextsUtils.isNullOrEmpty(message) ? View.GONE : View.VISIBLE);
		// Tapping the message copies its text to the clipboard.
		mBinding.messageText.setOnClickListener((v)-> Utils.copyToClipboard(this, mBinding.messageText.getText()));
		String hintEdit = intent.getStringExtra("dialog_edit_hint");
		String textEdit = intent.getStringExtra("dialog_edit_text");

		if(title != null && mBinding.titleText != null) mBinding.titleText.setText(title);
		if(message != null && mBinding.messageText != null) mBinding.messageText.setText(message);

		// Only the hint equal to the activation hint switches to the licence-code view, whose code
		// then becomes the output string instead of the field text.
		if(hintEdit != null && hintEdit.equals(getString(R.string.settings_dialog_activate_hint))){
			isLicenceCode = true;
			mBinding.licenseCodeView.setLicenceCode(textEdit);
			mBinding.licenseCodeView.setVisibility(View.VISIBLE);
			mBinding.edit.setVisibility(View.GONE);
		}else{
			if(hintEdit != null && mBinding.edit != null) mBinding.edit.setHint(hintEdit);
			if(textEdit != null && mBinding.edit != null) mBinding.edit.setText(textEdit);
		}

		// Without item data the activity is finished as RESULT_CANCELED, but the timer and alert
		// steps below still run.
		if(data != null){
			mData = data;
			initLayoutList();
		}else{
			ActivityUtils.finishActivity(this, RESULT_CANCELED, new Intent());
		}

		//dif values
		if(timer) startTimer(mTimerItemId);
		// The alert plays only if it has not played before in this dialog, including before a
		// recreation.
		if(playAlert && !mNotified) {
			mNotificationHelper.playAlertBySoundType(alertSubject, true);
			mNotified = true;
		}
	}

	/**
	 * Barcode mode offers scanning only on devices whose camera supports autofocus.
	 */
	private boolean isAutofocusSupported() {
		return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
	}

	private void initLayoutList(){
		LayoutInflater inflater = LayoutInflater.from(this);
		mButtons = new SparseArray();
		if (mBarcodeMode) {
			mData = new ArrayList<>(mData); // mutable copy before inserting the scan item
			// Id -10 is the scan button handled in onClick, and -20 is a greyed, inert note shown
			// instead when autofocus is missing.
			if (isAutofocusSupported()) {
				mData.add(0, new InputDialogItem(-10, getBarcodeButtonText()));
			} else {
				mData.add(0, new InputDialogItem(-20, getString(R.string.active_route_dialog_autofocus_not_supported)));
			}
			// Suggestions are turned off so the keyboard does not alter text that the watcher
			// splits into barcode chips.
			mBinding.edit.setInputType(mBinding.edit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			mBinding.edit.addTextChangedListener(mBarCodeTextWatcher);
		} else {
			// Outside barcode mode, any edit of the field or focus on it stops the countdown and
			// restores the button label.
			mBinding.edit.addTextChangedListener(mCancelTimerWatcher);
			mBinding.edit.setOnFocusChangeListener(mCancelTimerFocus);
		}

		//add empty button if only one item
		if(mData.size() == 1) {
			// With a single item, an empty placeholder view is added first, before the button.
			View viewEmpty = inflater.inflate(R.layout.layout_select_dialog_empty, mBinding.buttonLayout, false);
			mBinding.buttonLayout.addView(viewEmpty);
		}

		for(int i = 0; i < mData.size(); i++){
			InputDialogItem item = (InputDialogItem) mData.get(i);
			int id = item.mId;
			final CharSequence text = item.mText;
			View view = inflater.inflate(R.layout.layout_select_dialog_button, mBinding.buttonLayout, false);
			view.setTag(R.id.view_tag_key_select_dialog_text, text);
			view.setTag(R.id.view_tag_key_select_dialog_id, id);
			view.setOnClickListener(this);
			// setClickable(false) comes after setOnClickListener because attaching a listener
			// makes a view clickable again.
			if(id == -20){
				final TextView textView = view.findViewById(R.id.layout_select_dialog_text);
				textView.setTextColor(ContextCompat.getColor(this, R.color.grey_4));
				view.setClickable(false);
			}

			TextView textView = view.findViewById(R.id.layout_select_dialog_text);
			textView.setText(text);

			// Selection highlighting is applied only when the caller asked for a preselected item.
			if(mPreselectedItem && item.mSelected) {
				view.setSelected(true);
			}

			// A duplicate id overwrites the earlier entry, so the timer drives the last button
			// with that id.
			mButtons.put(id, textView);
			mBinding.buttonLayout.addView(view);
		}
	}

	private String getBarcodeButtonText() {
		String scan = getString(R.string.active_route_dialog_barcode_scan_scan);
		// Once at least one code is in the list, the scan label gains the "next" suffix.
		return mBarcodeList == null || mBarcodeList.isEmpty() ? scan : scan + " (" + getString(R.string.active_route_dialog_barcode_scan_next) + ")";
	}

	private void startTimer(final int id) {
		final TextView buttonTextView = (TextView) mButtons.get(id);
		// When no button has this id, no timer starts.
		if(buttonTextView == null) return;

		InputDialogItem item = findItemById(id);
		// The base text is taken from the item, not from the label, so countdown suffixes never
		// pile up when the timer restarts.
		final String buttonText = item != null ? item.mText.toString() : buttonTextView.getText().toString();

		cancelTimer();
		mTimer = new CountDownTimer(mTimerMillisUntilFinished, DateUtils.SECOND_IN_MILLIS) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTimerMillisUntilFinished = millisUntilFinished;
				// Integer division drops the fraction, so 12400 ms left shows as "Label (12 s)".
				String timeText = " (" + (millisUntilFinished / DateUtils.SECOND_IN_MILLIS) + " s)";
				buttonTextView.setText(String.format("%s%s", buttonText, timeText));
			}

			@Override
			public void onFinish() {
				// When time runs out the button is pressed by the timer, and accept turns it into
				// a cancel if it is the cancel id.
				accept(id, EFrom.TIMER);
			}
		}.start();
	}

	private void setButtonDefaultText(int timerItemId) {
		TextView buttonTextView = (TextView) mButtons.get(timerItemId);
		if(buttonTextView == null) return;

		InputDialogItem item = findItemById(timerItemId);
		// Falls back to the current label when the item is not found.
		buttonTextView.setText(item != null ? item.mText : buttonTextView.getText());
	}

	private InputDialogItem findItemById(int id) {
		if(mData == null) return null;
		// Returns the first item with a matching id, or null when none matches or mData is unset.
		for (InputDialogItem item : (ArrayList<InputDialogItem>) mData) {
			if (item != null && item.mId == id) return item;
		}
		return null;
	}
	
	private void putTraversableValues(Intent intent){
        // The attempts count, param id and both tags go into every result, whether the dialog is
        // cancelled or accepted.
        intent.putExtra("dialog_timer_attempts", mAttempts);
        intent.putExtra("dialog_param_id", mParamId);
    	intent.putExtra("dialog_serializable_tag_1", mTag);
		intent.putExtra("dialog_parcelable_tag_1", mParceableTag);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// USER INTERFACE
	///////////////////////////////////////////////////////////////////////////
	
	private void initUI(){
		Intent intent = getIntent();
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dialog_edit);
		initData(intent);
	}
		
	private void cancel(EFrom from){
		Intent intent = new Intent();
		putTraversableValues(intent);
		intent.putExtra("dialog_output_id", mCancelId);
		from.putExtra(intent, "dialog_output_from_type");
		// Cancel results always carry result code 100, the cancel id and the source of the cancel.
		ActivityUtils.finishActivity(this, 100, intent);
	}

	@Override
	public void onBackPressed() {
		cancel(EFrom.BACK);
	}

    private void accept(int id, EFrom from){
    	if(id == mCancelId){
    		cancel(from);
    	}else{
    		setOutputAndFinish(id, from);
    	}
    }

	private void startBarcode() {
		// With the camera permission granted the scanner opens under request 1; otherwise an
		// explanation dialog opens under request 4.
		if(PermissionsUtils.hasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
			Intent intent = new Intent(this, BarcodeScanActivity.class);
			ActivityUtils.startActivityForResult(this, intent, 1);
		} else {
			DialogSimpleSelectActivity.Builder builder = new DialogSimpleSelectActivity.Builder(this, mPPref)
					.setMessage(R.string.perm_no_camera_cannot_do);
			// The count grows by one for each answer to that dialog: at counts 0 and 1 it offers
			// to grant the permission, from 2 on it offers the app settings.
			if(mPPref.permissionCameraAskedCount() < 2) {
				builder.addInputItem(2, R.string.perm_grant_permission);
			} else {
				builder.addInputItem(1, R.string.perm_open_settings);
			}
			builder.setLastItemSelected();
			builder.addInputItem(3, R.string.cancel);
			builder.setLastItemAsCancel();

			Intent intent = builder.build();
			ActivityUtils.startActivityForResult(this, intent, 4);
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view == null) return;

		// Every button view carries its item id as an Integer tag set in initLayoutList, and the
		// placeholder view has no click listener.
		int id = (Integer) view.getTag(R.id.view_tag_key_select_dialog_id);
		onClickedId = id;
		if(id == mCancelId) {
			cancel(EFrom.USER);
		} else if(id == -10) {
			startBarcode();
		} else {
			// Any other button, including ones that will end the dialog, goes through validation
			// before finishing.
			validate();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// A result without data, as a scanner closed without a code may give, is only logged.
		if (data == null) {
			Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
		} else if (requestCode == 4) {
			DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
			mPPref.permissionCameraAskedCount(mPPref.permissionCameraAskedCount() + 1);
			if (output.getId() == 2) {
				// Granting the permission does not open the scanner; the user has to press the
				// scan button again.
				PermissionsUtils.askForCameraPermission(this, 1);
			} else if (output.getId() == 1) {
				PermissionsUtils.openApplicationSettings(this);
			}
		} else if (requestCode == 5) {
			DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
			// Only "yes" (id 1) finishes, and it returns the clicked button's id as the output
			// id.
			if (output.getId() == 1) {
				EFrom from = output.getFrom();
				if (from == null) from = EFrom.USER;
				setOutputAndFinish(from);
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
        	String barcode = data.getStringExtra("barcode_scanned_text");
        	// Appending the comma runs mBarCodeTextWatcher, which turns any typed text into its
        	// own entry before the scanned code is added.
        	mBinding.edit.append(",");
        	addBarcodeInList(barcode);
			// The watcher is detached while the field is rebuilt from the list, so setText does
			// not send the chips back through its parsing.
			mBinding.edit.removeTextChangedListener(mBarCodeTextWatcher);
        	SpannableStringBuilder builder = new SpannableStringBuilder();
	    	// Chips are joined by commas with no trailing comma, for example [A, B] gives "A,B".
	    	for (Iterator<String> iterator = mBarcodeList.iterator(); iterator.hasNext(); ) {
		        builder.append(createTextChip(iterator.next()));
				if (iterator.hasNext()) {
					builder.append(",");
				}
	        }
        	mBinding.edit.setText(builder);
        	// The cursor goes to the end so the next typed or scanned code follows the last chip.
        	mBinding.edit.setSelection(builder.length());
        	mBinding.edit.addTextChangedListener(mBarCodeTextWatcher);

			// only the first present button is checked for the scan item
			int count = mBinding.buttonLayout.getChildCount();
			for (int i=0; i<count; i++) {
				View view = mBinding.buttonLayout.getChildAt(i);
				if (view != null) {
					Object obj = view.getTag(R.id.view_tag_key_select_dialog_id);
					if (obj instanceof Integer && ((Integer) obj) == -10) {
						view = view.findViewById(R.id.layout_select_dialog_text);
						if (view instanceof CustomSizeTextView) {
							((CustomSizeTextView) view).setText(getBarcodeButtonText());
						}
					}
					break;
				}
			}
        }
    }

	/**
	 * Creates the list lazily because restored state or an empty dialog may leave it null.
	 */
	private void addBarcodeInList(String barcode) {
		if (mBarcodeList == null) {
			mBarcodeList = new ArrayList<>();
		}
		mBarcodeList.add(barcode);
	}

	private void removeBarcode(String barcode) {
		if (mBarcodeList != null) {
			mBarcodeList.remove(barcode);
		}
	}

	/**
	 * removeAll drops every equal entry, so duplicate codes all disappear together.
	 */
	private void removeBarcodes(List<String> barcodes) {
		if (mBarcodeList != null) {
			mBarcodeList.removeAll(barcodes);
		}
	}

	private void clearBarcodes() {
		if (mBarcodeList != null) {
			mBarcodeList.clear();
		}
	}

	/**
	 * The span covers exactly the barcode characters, so the field's plain text stays the code
	 * while it is drawn as a chip, and the watcher reads the code back from the chip's text.
	 */
	private Spannable createTextChip(String barcode) {
		ChipDrawable chip = ChipDrawable.createFromResource(this, R.xml.chip);
		chip.setText(barcode);
		chip.setBounds(0, 0, chip.getIntrinsicWidth(), chip.getIntrinsicHeight());
		VerticalImageSpan span = new VerticalImageSpan(chip);
		Spannable spannable = new SpannableString(barcode);
		spannable.setSpan(span, 0, barcode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private void validate() {
	    // Modes other than 1 to 4 match no case, so the button does nothing and the dialog stays
	    // open.
	    switch (mValidate) {
			case 1:
			case 2:
				if (mRequiredText) {
					if (TextUtils.isEmpty(getInputText())) {
						showSnackbarTextIsRequired();
					} else {
						setOutputAndFinish();
					}
				} else {
					setOutputAndFinish();
				}
				break;
			case 3:
			case 4:
				validateBarcode();
				break;
		}
	}

	private void showSnackbarTextIsRequired() {
		// Any shown snackbar is dismissed first so repeated presses do not stack messages.
		dismissSnackbarTextIsRequired();
		mSnackbarTextIsRequired = SnackbarUtils.showLong(mBinding.getRoot(), R.string.value_is_required);
		mSnackbarTextIsRequired.show();
	}

	private void dismissSnackbarTextIsRequired() {
		if (mSnackbarTextIsRequired != null) {
			mSnackbarTextIsRequired.dismiss();
		}
	}

	// Barcode mode

	private String getInputText() {
		// In barcode mode the list is joined with "; ", so [A, B] returns "A; B"; appending a
		// Spannable adds only its characters.
		if (mBarcodeMode) {
			StringBuilder sb = new StringBuilder();
			if (mBarcodeList != null && !mBarcodeList.isEmpty()) {
				for (Iterator iterator = mBarcodeList.iterator(); iterator.hasNext(); ) {
					String barcode = (String) iterator.next();
					sb.append(createTextChip(barcode));
					if (iterator.hasNext()) {
						sb.append("; ");
					}
				}
			}
			String list = sb.toString();
			// With no codes in the list, the trimmed text of the field is used.
			return TextUtils.isEmpty(list) ? getInputTextFromUi() : list;
		} else {
			return getInputTextFromUi();
		}
	}

	private String getInputTextFromUi() {
		Editable editable = mBinding.edit.getText();
		return editable == null ? "" : editable.toString().trim();
	}

	private void validateBarcode() {
		String input = getInputText();
		// A field holding only a comma, as left after a scan is removed, counts as empty.
		if(!TextsUtils.isNotEmpty(input) || ",".equals(input)) {
			if (mRequiredText) {
				showSnackbarTextIsRequired();
			} else {
				// mode 3: dialog && return
				if (mValidate == 3) {
					// Mode 3 only informs the user, and the dialog stays open for another entry.
					showValidateBarcodeDialog();
					// mode 4: dialog && continue
				} else if (mValidate == 4) {
					// Mode 4 asks whether to go on anyway; the answer arrives in onActivityResult
					// under request 5.
					showValidateBarcodeContinueDialog();
				}
			}
			return;
		}
		setOutputAndFinish();
	}

	/**
	 * Keeps mBarcodeList and the chip spans in step: deletions remove whole chips and their codes,
	 * and insertions re-split the text on commas into fresh chips.
	 */
	private final TextWatcher mBarCodeTextWatcher = new TextWatcher() {

		// These values carry state from beforeTextChanged and onTextChanged to afterTextChanged
		// within one edit.
		boolean needRemoveSpans = false;
		boolean textWasAdded = false;
		int spanStartMax = Integer.MAX_VALUE;
		int spanEndMax = Integer.MIN_VALUE;
		final ArrayList<String> barcodeListForRemoving = new ArrayList<>();

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// More characters arriving than leaving means text was inserted; otherwise the chips
			// inside the removed range are collected before they vanish.
			if (after > count) {
				textWasAdded = true;
			} else {
				if (s instanceof SpannableStringBuilder) {
					SpannableStringBuilder stringBuilder = (SpannableStringBuilder) s;
					VerticalImageSpan[] chipSpanToRemove = stringBuilder.getSpans(start, start + count, VerticalImageSpan.class);
					if (chipSpanToRemove != null) {
						for (DynamicDrawableSpan span : chipSpanToRemove) {
							if (span instanceof VerticalImageSpan) {
								Drawable drawable = span.getDrawable();
								if (drawable instanceof ChipDrawable) {
									CharSequence spanText = ((ChipDrawable) drawable).getText();
									if (!TextUtils.isEmpty(spanText)) {
										barcodeListForRemoving.add(spanText.toString());
									}
								}
							}
						}
					}
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// add text via xml or via barcode scanner
			if (count > before) return;

			// A replacement or deletion starts a fresh span range.
			clearSpanValues();
			// remove all selected text or remove only one char via UI
			if (s instanceof SpannableStringBuilder) {
				SpannableStringBuilder stringBuilder = (SpannableStringBuilder) s;
				// Example: in "1234,5678," a backspace on index 3 gives start 3, before 1, count
				// 0; the chip now spanning 0 to 3 is found, so the range 0 to 3 is marked for
				// removal.
				VerticalImageSpan [] chipSpanToRemove = stringBuilder.getSpans(start - before, start + count, VerticalImageSpan.class);
				if (chipSpanToRemove != null) {
					for (VerticalImageSpan span : chipSpanToRemove) {
						if (span instanceof VerticalImageSpan) {
							int startSpan = stringBuilder.getSpanStart(span);
							int endSpan = stringBuilder.getSpanEnd(span);
							if (spanStartMax > startSpan) spanStartMax = startSpan;
							if (spanEndMax < endSpan) spanEndMax = endSpan;
						}
					}
					if (spanStartMax != Integer.MAX_VALUE && spanEndMax != Integer.MIN_VALUE) {
						needRemoveSpans = true;
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// remove all selected text or remove only one char via UI
			if (!barcodeListForRemoving.isEmpty()) {
				// Codes of chips hit by the deletion leave the list, so "1234" from the example is
				// dropped.
				removeBarcodes(barcodeListForRemoving);
				barcodeListForRemoving.clear();
			}
			if (needRemoveSpans) {
				CharSequence substringToRemove = s.subSequence(spanStartMax, spanEndMax);
				// The watcher is detached around the replace so removing the rest of the chip does
				// not re-enter this method; the example text becomes ",5678,".
				mBinding.edit.removeTextChangedListener(this);
				s.replace(spanStartMax, spanEndMax, "");
				mBinding.edit.addTextChangedListener(this);
				// The text under each chip in the cut range is also removed from the list.
				if (substringToRemove instanceof SpannableStringBuilder) {
					SpannableStringBuilder spanStringToRemove = (SpannableStringBuilder) substringToRemove;
					VerticalImageSpan [] span = spanStringToRemove.getSpans(0, substringToRemove.length(), VerticalImageSpan.class);
					if (span != null) {
						for (VerticalImageSpan verticalImageSpan : span) {
							if (verticalImageSpan instanceof VerticalImageSpan) {
								int startSpan = spanStringToRemove.getSpanStart(verticalImageSpan);
								int endSpan = spanStringToRemove.getSpanEnd(verticalImageSpan);
								CharSequence str = substringToRemove.subSequence(startSpan, endSpan);
								removeBarcode(str.toString());
							}
						}
					}
				}
				clearSpanValues();
			}
			if (textWasAdded) {
				// add text via xml or via barcode scanner
				textWasAdded = false;
				// Example: "ABC,DE" gives split points 0, 3 and 6, pieces "ABC" and ",DE", and
				// after the commas are stripped the text becomes "ABC,DE," with list [ABC, DE].
				if (s instanceof SpannableStringBuilder) {
					SpannableStringBuilder spannableString = (SpannableStringBuilder) s;
					String text = spannableString.toString();
					int length = text.length();
					if (length > 0) {
						ArrayList<Integer> indexList = new ArrayList<>();
						indexList.add(0);
						for(int index = text.indexOf(","); index >= 0; index=text.indexOf(",", index+1)) {
							indexList.add(index);
						}
						indexList.add(length);

						mBinding.edit.removeTextChangedListener(this);
						// The cursor is saved before the text is cleared and rebuilt, then limited
						// to the new length.
						int cursorPosition = mBinding.edit.getSelectionStart();

						spannableString.clear();
						// The list is rebuilt from the text, so it always matches the chips after
						// an insert.
						clearBarcodes();

						for (int i = 0; i < indexList.size()-1; i++) {
							String str = text.substring(indexList.get(i), indexList.get(i + 1));
							str = str.replaceAll(",", "");
							if (!TextUtils.isEmpty(str)) {
								spannableString.append(createTextChip(str));
								spannableString.append(",");
								addBarcodeInList(str);
							}
						}

						Editable editable = mBinding.edit.getText();
						int editableLength = editable == null ? 0 : editable.length();
						if (cursorPosition > editableLength) cursorPosition = editableLength;

						mBinding.edit.setSelection(cursorPosition);
						mBinding.edit.addTextChangedListener(this);
					}
				}
			}
		}

		private void clearSpanValues() {
			needRemoveSpans = false;
			spanStartMax = Integer.MAX_VALUE;
			spanEndMax = Integer.MIN_VALUE;
		}
	};

	private void setOutputAndFinish(){
		// A plain accept reports the user as the source and the last clicked id.
		setOutputAndFinish(EFrom.USER);
	}

	private void setOutputAndFinish(EFrom from){
		setOutputAndFinish(onClickedId, from);
	}

	private void setOutputAndFinish(int id, EFrom from){
		Intent intent = new Intent();
		putTraversableValues(intent);
		intent.putExtra("dialog_output_id", id);
		// The output string is the licence code in licence mode, otherwise the field or barcode
		// text.
		String result = isLicenceCode ? mBinding.licenseCodeView.getLicenceCode() : getInputText();
		intent.putExtra("dialog_output_string", result);
		from.putExtra(intent, "dialog_output_from_type");
		// Accept results always carry result code 101 with the id, the text and the source.
		ActivityUtils.finishActivity(this, 101, intent);
	}

	private void showValidateBarcodeDialog() {
		Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref)
			.setMessage(R.string.barcode_cannot_be_empty)
			.addSingleInputItem(R.string.ok)
			.build();
		// Started without a request code, so nothing comes back and the edit dialog stays open.
		ActivityUtils.startActivity(this, intent);
	}

	private void showValidateBarcodeContinueDialog() {
		Intent intent = new DialogSimpleSelectActivity.Builder(this, mPPref)
			.setMessage(R.string.barcode_empty_continue)
			.addInputItem(1, R.string.yes)
			.addInputItem(2, R.string.no)
			.build();
		ActivityUtils.startActivityForResult(this, intent, 5);
	}

	private void checkIfNeedStartTimer(){
		startTimerFromIntent(getIntent());
	}

	private void startTimerFromIntent(Intent intent) {
		// The timer comes back on resume only if it was requested and no edit has cancelled it.
		if(!mTimerCancelledByUser && intent.getBooleanExtra("dialog_timer", false)) {
			startTimer(intent.getIntExtra("dialog_timer_item_position", -1));
		}
	}

	private void cancelTimer(){
		if(mTimer != null) {
			// The reference is cleared so a later startTimer or onDestroy does not cancel it
			// twice.
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Attached only after the prefilled text is set, so only user edits cancel the timer, and
	 * mTimerCancelledByUser also stops onResume from restarting it.
	 */
	private final TextWatcher mCancelTimerWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			mTimerCancelledByUser = true;
			cancelTimer();
			setButtonDefaultText(mTimerItemId);
		}
	};

	/**
	 * Focus stops the running countdown but, unlike an edit, lets onResume start it again.
	 */
	private final View.OnFocusChangeListener mCancelTimerFocus = (view, hasFocus) -> {
		if (hasFocus) {
			dismissSnackbarTextIsRequired();
			cancelTimer();
			setButtonDefaultText(mTimerItemId);
		}
	};
}
