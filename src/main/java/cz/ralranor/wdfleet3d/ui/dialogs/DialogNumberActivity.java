/*
 * Full-screen numeric keypad dialog that lets the user type an integer or decimal value, checks
 * that it parses and fits optional min/max limits, and returns it to the caller as an activity
 * result. Callers build the launch Intent with the nested Builder, and initData reads those extras
 * into fields. Each key press rewrites the input view's text and then calls refreshButtons, which
 * works out from that text which keys and the accept button are enabled. The decimal separator is
 * shown as a comma and is turned into a dot only when a float value is accepted. Accept either
 * finishes with RESULT_OK, the text and the echoed parameter id, or opens a simple message dialog
 * and leaves this one open.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityNumberDialogSelectBinding;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;

public class DialogNumberActivity extends DialogBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by Builder.build and read back in initData, so both sides always
     * agree on the names.
     */
    private static final String EXTRA_TEXT = "dialog_number_text";
    private static final String EXTRA_INPUT_TYPE = "dialog_number_input_type";
    private static final String EXTRA_MIN_LIMIT = "dialog_number_limit_min";
    private static final String EXTRA_MAX_LIMIT = "dialog_number_limit_max";
    private static final String EXTRA_SUFFIX = "dialog_number_suffix";
    private static final String EXTRA_INPUT = "dialog_number_input";
    private static final String EXTRA_VALIDATE_LIMIT_TEXT = "dialog_number_validate_limit_text";
    private static final String EXTRA_PARAM_ID = "dialog_number_param_id";
    private static final String EXTRA_SECRET_INPUT = "dialog_number_secret_input";

    /**
     * Result extra holding the accepted text; the result Intent also carries EXTRA_PARAM_ID.
     */
    private static final String EXTRA_OUTPUT = "dialog_number_output";

    /**
     * Separator appended by the point key and searched for by refreshButtons; for float input,
     * accept replaces it with a dot before parsing.
     */
    private static final String TEXT_POINT = ",";

    /**
     * Bundle key for the typed text across activity recreation.
     */
    private static final String INSTANCE_STATE_VALUE = "state_value";

    /**
     * Possible values of mInputType. Any other value, including the 0 default in initData, shows
     * the point key and skips parsing in validateInputType.
     */
    private static final int INPUT_TYPE_INTEGER = 1;
    private static final int INPUT_TYPE_FLOAT = 2;

    private String mHintText;
    private String mSuffix;
    private int mInputType;
    private String mValidateLimitText;
    /**
     * -1 means no bound on that side, so -1 itself can never be used as a real limit.
     */
    private int mLimitMax;
    private int mLimitMin;
    private String mInputValue;
    /**
     * Caller-supplied id echoed unchanged in the result; -1 if the extra is missing.
     */
    private int mParamId;
    /**
     * When true, validateLimit lets the value 999 through whatever the limits are.
     */
    private boolean mSecretInput;

    private ActivityNumberDialogSelectBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are set before any lifecycle
        // code reads them.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initUI must run first because initData writes into views held by mBinding.
        initUI();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mBinding.input != null){
            // Saves the text currently typed, not the initial mInputValue, so digits the user
            // entered survive a rotation.
            outState.putString(INSTANCE_STATE_VALUE, mBinding.input.getText().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so a saved value replaces the initial value that
        // initData took from the intent; refreshButtons then works out the key states again.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            String inputValue = savedInstanceState.getString(INSTANCE_STATE_VALUE);
            if (inputValue != null && mBinding.input != null) {
                mBinding.input.setText(inputValue);
                refreshButtons();
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mHintText = intent.getStringExtra(EXTRA_TEXT);
            mInputType = intent.getIntExtra(EXTRA_INPUT_TYPE, 0);
            // Missing limits default to -1, meaning unbounded.
            mLimitMin = intent.getIntExtra(EXTRA_MIN_LIMIT, -1);
            mLimitMax = intent.getIntExtra(EXTRA_MAX_LIMIT, -1);
            mSuffix = intent.getStringExtra(EXTRA_SUFFIX);
            mValidateLimitText = intent.getStringExtra(EXTRA_VALIDATE_LIMIT_TEXT);
            mInputValue = intent.getStringExtra(EXTRA_INPUT);
            mParamId = intent.getIntExtra(EXTRA_PARAM_ID, -1);
            mSecretInput = intent.getBooleanExtra(EXTRA_SECRET_INPUT, false);
        }

        // A null suffix becomes empty, so the concatenations below and the equals call in
        // refreshButtons never see null; the suffix view gets a leading space, e.g. "km" shows as
        // " km".
        if (mSuffix == null) mSuffix = "";
        mBinding.suffix.setText(String.format(" %s", mSuffix));

        // The point key is hidden only for integer input.
        mBinding.point.setVisibility(mInputType == INPUT_TYPE_INTEGER ? View.GONE : View.VISIBLE);

        if (mHintText != null) {
            // Example: hint "Speed", min 10, max 50, suffix "km" gives "Speed (od 10 do 50 km)";
            // with only max 50 it gives "Speed (do 50 km)". Without a hint the label is hidden and
            // the limits are not shown.
            if (mLimitMin != -1 && mLimitMax != -1) {
                mHintText += " (od " + mLimitMin + " do " + mLimitMax + " " + mSuffix +  ")";
            }
            else if (mLimitMin != -1) {
                mHintText += " (od " + mLimitMin + " " + mSuffix +  ")";
            }
            else if (mLimitMax != -1) {
                mHintText += " (do " + mLimitMax + " " + mSuffix +  ")";
            }

            mBinding.startInput.setText(mHintText);
        } else {
            mBinding.startInput.setVisibility(View.GONE);
        }

        if (mInputValue != null) {
            // Converts the initial value to the on-screen separator, e.g. "12.5" becomes "12,5",
            // to match what the point key types.
            mInputValue = mInputValue.replace('.', ',');
            mBinding.input.setText(mInputValue);
        }

        // Sets key states for the initial text, which may be empty.
        refreshButtons();
    }

    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_number_dialog_select);
        mBinding.mainBar.acceptBarButton.setSelected(true);
        mBinding.mainBar.acceptBarButton.setOnClickListener(this);
        mBinding.mainBar.backBarButton.setOnClickListener(this);
        mBinding.key1.setOnClickListener(this);
        mBinding.key2.setOnClickListener(this);
        mBinding.key3.setOnClickListener(this);
        mBinding.key4.setOnClickListener(this);
        mBinding.key5.setOnClickListener(this);
        mBinding.key6.setOnClickListener(this);
        mBinding.key7.setOnClickListener(this);
        mBinding.key8.setOnClickListener(this);
        mBinding.key9.setOnClickListener(this);
        mBinding.key0.setOnClickListener(this);
        mBinding.backspace.setOnClickListener(this);
        mBinding.point.setOnClickListener(this);
    }

    private void back() {
        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void onNumberKeyClick(String keyValue) {
        // Appends the digit with no length cap; leading zeros are kept, e.g. "0" then "7" gives
        // "07", and parsing later accepts it.
        mBinding.input.setText(String.format("%s%s", mBinding.input.getText(), keyValue));
        refreshButtons();
    }

    /**
     * Drops the last character; the length check leaves empty input unchanged.
     */
    private void onBackspaceKeyClick() {
        String input = mBinding.input.getText().toString();
        if (input.length() > 0) {
            mBinding.input.setText(input.substring(0, input.length() - 1));
        }
        refreshButtons();
    }

    private void onPointKeyClick() {
        // Appends a comma unconditionally; refreshButtons disables this key when the input is
        // empty or already has a comma, which keeps the text to at most one comma and never a
        // leading one.
        mBinding.input.setText(String.format("%s,", mBinding.input.getText()));
        refreshButtons();
    }

    /**
     * Changes only the label colour; the enabled state is set separately on the key itself.
     */
    private void setTextEnabled(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.grey_4));
        }
    }

    /**
     * Works out every key state from the current text alone, so it must run after each edit,
     * restore and initial fill.
     */
    private void refreshButtons() {
        String input = mBinding.input.getText().toString();
        boolean emptyInput = input.equals("");

        mBinding.input.setVisibility(emptyInput ? View.GONE : View.VISIBLE);
        // The suffix is hidden while nothing is typed, or when the suffix is exactly one space.
        mBinding.suffix.setVisibility((emptyInput || mSuffix.equals(" ")) ? View.GONE : View.VISIBLE);

        boolean enableBackspace = !input.equals("");
        mBinding.backspace.setEnabled(enableBackspace);
        mBinding.backspaceImage.setImageResource(enableBackspace ? R.drawable.img_backspace : R.drawable.img_backspace_disabled);

        // Example: "12" enables the point key, while "12,5" and "" disable it.
        boolean enablePoint = !input.equals("") && !input.contains(TEXT_POINT);
        mBinding.point.setEnabled(enablePoint);
        setTextEnabled(mBinding.pointText, enablePoint);

        // Accept needs only non-empty text; whether the text is a valid number is checked in
        // accept.
        boolean enableAccept = !input.equals("");
        mBinding.mainBar.acceptBarButton.setEnabled(enableAccept);
        mBinding.mainBar.acceptBarButton.setSelected(enableAccept);
    }

    /**
     * Only checks that the text parses for the configured type and returns true for any other
     * type. Float parsing expects a dot, so accept converts the comma first; integer parsing of
     * "12,5" fails and returns false.
     */
    private boolean validateInputType(String input) {
        try {
            if (mInputType == INPUT_TYPE_FLOAT) {
                Float.parseFloat(input);
            } else if (mInputType == INPUT_TYPE_INTEGER) {
                Integer.parseInt(input);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Compares as float for both input types and relies on validateInputType having passed first,
     * because the parse here is not caught. Example with min 10 and max 50: "9.5" fails and "50"
     * passes.
     */
    private boolean validateLimit(String input) {
        // Value 999 is always accepted for secret input
        if (mSecretInput && Float.parseFloat(input) == 999) {
            return true;
        }

        boolean result = true;
        if (mLimitMin != -1) {
            // &= makes a failure on either bound fail the whole check.
            result &= Float.parseFloat(input) >= mLimitMin;
        }
        if (mLimitMax != -1) {
            result &= Float.parseFloat(input) <= mLimitMax;
        }
        return result;
    }

    /**
     * The order matters: convert the separator, check that it parses, then check limits, because
     * validateLimit assumes parseable text.
     */
    private void accept() {
        String input = mBinding.input.getText().toString();

        if (mInputType == INPUT_TYPE_FLOAT) {
            // E.g. "12,5" becomes "12.5". Integer input keeps any comma, so it fails the parse
            // check.
            input = input.replace(',', '.');
        }

        if (validateInputType(input)) {
            if (validateLimit(input)) {
                setResultAndClose(input);
            } else {
                openCheckLimitFailDialog();
            }
        } else {
            openCheckValidateFailDialog();
        }
    }

    /**
     * Returns the validated text (with a dot for floats) together with the caller's param id, then
     * finishes through ActivityUtils.
     */
    private void setResultAndClose(String input) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PARAM_ID, mParamId);
        intent.putExtra(EXTRA_OUTPUT, input);
        ActivityUtils.finishActivity(this, Activity.RESULT_OK, intent);
    }

    private void openCheckLimitFailDialog() {
        // Uses the caller's limit message if given, otherwise the default string; the number
        // dialog stays open so the user can correct the value.
        String text = mValidateLimitText;
        if (text == null) {
            text = getString(R.string.number_dialog_limit_validate_fail);
        }
        ActivityUtils.startActivity(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(text)
                .addSingleInputItem(R.string.ok)
                .build());
    }

    private void openCheckValidateFailDialog() {
        ActivityUtils.startActivity(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.number_dialog_input_validate_fail)
                .addSingleInputItem(R.string.ok)
                .build());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; every listener set in initUI is handled here.
        switch (v.getId()) {
            case R.id.accept_bar_button:
                accept();
                break;
            case R.id.back_bar_button:
                back();
                break;
            case R.id.backspace:
                onBackspaceKeyClick();
                break;
            case R.id.point:
                onPointKeyClick();
                break;
            case R.id.key_1:
                onNumberKeyClick("1");
                break;
            case R.id.key_2:
                onNumberKeyClick("2");
                break;
            case R.id.key_3:
                onNumberKeyClick("3");
                break;
            case R.id.key_4:
                onNumberKeyClick("4");
                break;
            case R.id.key_5:
                onNumberKeyClick("5");
                break;
            case R.id.key_6:
                onNumberKeyClick("6");
                break;
            case R.id.key_7:
                onNumberKeyClick("7");
                break;
            case R.id.key_8:
                onNumberKeyClick("8");
                break;
            case R.id.key_9:
                onNumberKeyClick("9");
                break;
            case R.id.key_0:
                onNumberKeyClick("0");
                break;
        }
    }

    /**
     * Collects the dialog options for the launch Intent. inputType is fixed in the constructor,
     * unset limits stay -1 (unbounded) and an unset paramId is sent as 0.
     */
    public static class Builder {

        private int limitMin = -1;
        private int limitMax = -1;
        private String hintText;
        private final int inputType;
        private String inputValue;
        private String suffix;
        private String validateLimitText;
        private int paramId;
        private boolean secretInputEnabled;


        public Builder(int inputType) {
            this.inputType = inputType;
        }

        public Builder setMinLimit(int minLimit) {
            this.limitMin = minLimit;
            return this;
        }

        public Builder setMaxLimit(int maxLimit) {
            this.limitMax = maxLimit;
            return this;
        }

        public Builder setValidateLimitText(String validateLimitText) {
            this.validateLimitText = validateLimitText;
            return this;
        }

        public Builder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setInputValue(String inputValue){
            this.inputValue = inputValue;
            return this;
        }

        public Builder setParamId(int paramId) {
            this.paramId = paramId;
            return this;
        }

        /**
         * Only turns the flag on; a builder cannot turn it back off.
         */
        public Builder setSecretInputEnabled() {
            this.secretInputEnabled = true;
            return this;
        }

        /**
         * Applies the stored language to the calling activity before building. Every extra is put,
         * null ones included, and initData treats a null string as absent.
         */
        public Intent build(Activity activity, PersistentPref pPref) {
            LocalizationUtils.setLanguage(activity, pPref);
            Intent intent = new Intent(activity, DialogNumberActivity.class);
            intent.putExtra(EXTRA_MAX_LIMIT, limitMax);
            intent.putExtra(EXTRA_MIN_LIMIT, limitMin);
            intent.putExtra(EXTRA_TEXT, hintText);
            intent.putExtra(EXTRA_INPUT_TYPE, inputType);
            intent.putExtra(EXTRA_INPUT, inputValue);
            intent.putExtra(EXTRA_SUFFIX, suffix);
            intent.putExtra(EXTRA_VALIDATE_LIMIT_TEXT, validateLimitText);
            intent.putExtra(EXTRA_PARAM_ID, paramId);
            intent.putExtra(EXTRA_SECRET_INPUT, secretInputEnabled);
            return intent;
        }
    }
}
