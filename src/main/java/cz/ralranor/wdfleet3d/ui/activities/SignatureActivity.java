/*
 * Lets the user draw a signature, attach a name to it, save it as an image and return the name to
 * the caller. onCreate wires the bar buttons and opens a name dialog. onActivityResult routes the
 * dialog answers, sometimes through a follow-up confirmation, and stores the name on the signature
 * view. Activity-level touch events feed the drawing view, and each finger lift enables accept
 * only if something is drawn. Accept saves the bitmap under the current image timestamp and
 * finishes with RESULT_OK; back, the back button or a dialog result of 100 finish with
 * RESULT_CANCELED.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivitySignatureBinding;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.ImageUtils;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.TextsUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class SignatureActivity extends BaseLocalizedActivity implements View.OnClickListener, View.OnTouchListener {

    @Inject
    LoggedPref mLPref;


    /**
     * Screen position of the signature view, refilled on each touch event. It is allocated in
     * onResume, so touches are expected only after the activity has resumed.
     */
    private int[] mLocationOffset;
    private ActivitySignatureBinding mBinding;
    /**
     * Name from the dialog; null until the first dialog answer and returned to the caller as
     * image_name.
     */
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_signature);

        initComponents();

        // mName is still unset at this point, so the name dialog opens on each creation.
        if(TextsUtils.isNullOrEmpty(mName))
            showFillNameDialog();

        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationOffset = new int[2];
        logLifecycle(getClass(), "OnResume");
    }

    //region DIALOGS
    private void showFillNameDialog() {
        // Applies the stored language from mPPref before the dialog activity is started, so its
        // strings follow the app setting.
        LocalizationUtils.setLanguage(this, mPPref);

        Intent intent = new Intent(this, DialogEditActivity.class);
        intent.putExtra("dialog_type", 2);
        intent.putExtra("dialog_title_id", R.string.image_dialog_fill_signature_detail);

        // Item ids 1 and 2 come back as dialog_output_id; onActivityResult treats 1 as confirm and
        // any other id as cancel, and position 2 marks the cancel item. The typed name is limited
        // to 40 characters.
        ArrayList<InputDialogItem> items = new ArrayList<>();
        items.add(new InputDialogItem(1, getString(R.string.confirm)));
        items.add(new InputDialogItem(2, getString(R.string.cancel)));
        intent.putParcelableArrayListExtra("dialog_input_data", items);

        intent.putExtra("dialog_cancel_item_position", 2);
        intent.putExtra("dialog_edit_text_max_length", 40);
        ActivityUtils.startActivityForResult(this, intent, 1);
    }

    private void showNameIsEmptyDialog() {
        LocalizationUtils.setLanguage(this, mPPref);
        // Asks whether to go on without a name; its answer returns as request 2, where id 1
        // accepts an empty name and any other choice reopens the name dialog.
        ActivityUtils.startActivityForResult(this, new DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.image_dialog_name_required)
                .addInputItem(1, R.string.yes)
                .addInputItem(2, R.string.no)
                .setLastItemAsCancel()
                .build(), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A dialog closed without result data leaves the activity as it is, with no name set and
        // no further dialog.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }

        if (requestCode == 1) {
            int inputId;
            inputId = data.getIntExtra("dialog_output_id", -1);
            if (inputId == 1) {
                mName = data.getStringExtra("dialog_output_string");
                // An empty confirmed name goes to the confirmation dialog instead of being stored
                // on the view.
                if (TextsUtils.isEmpty(mName))
                    showNameIsEmptyDialog();
                else {
                    if (mBinding.signatureView != null)
                        mBinding.signatureView.setDetails(mName);
                }
            } else {
                // Only result code 100 finishes the activity here; any other non-confirm answer
                // leaves it open without a name.
                if (resultCode == 100)
                    cancel();
            }
        } else if (requestCode == 2) {
            int inputId = new DialogSimpleSelectActivity.Output(data).getId();
            if(inputId == 1) {
                if (mBinding.signatureView != null)
                    mBinding.signatureView.setDetails("");
            }  else
                showFillNameDialog(); // show again name dialog
        }
    }
    //endregion

    private void initComponents() {
        mBinding.mainBar.backBarButton.setOnClickListener(this);
        mBinding.mainBar.acceptBarButton.setOnClickListener(this);
        // Accept starts disabled and unselected; only onUp and erase change it afterwards.
        mBinding.mainBar.acceptBarButton.setSelected(false);
        mBinding.mainBar.acceptBarButton.setEnabled(false);
        mBinding.mainBar.eraseBarButton.setOnClickListener(this);
        mBinding.signatureView.setOnTouchListener(this);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mBinding.signatureView.setDensity(dm.density);
    }

    //region FINGER_EVENT_METHODS
    private void onDown() {
        mBinding.signatureView.onDown();
    }

    private void onUp() {
        // isDrawn is read again on every lift, so accept becomes usable after the first stroke
        // that leaves something drawn.
        mBinding.mainBar.acceptBarButton.setEnabled(mBinding.signatureView.isDrawn());
        mBinding.mainBar.acceptBarButton.setSelected(mBinding.signatureView.isDrawn());
    }

    private void onMove(float x, float y) {
        mBinding.signatureView.addPoint(x, y);
    }
    //endregion

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mBinding.signatureView.getLocationOnScreen(mLocationOffset);

        // Get the action that was done on this event.
        switch (event.getAction()) {
            // DOWN and MOVE are forwarded to the view, UP only updates the accept button, and
            // other actions are ignored.
            case MotionEvent.ACTION_DOWN:
                // If pressed, call onDown.
                onDown();
                break;
            // Only y is shifted by the view's screen top: with the view top at 200 and a touch at
            // y 450, the point is added at y 250; x is passed unchanged.
            case MotionEvent.ACTION_MOVE:
                // If moved, call onMove.
                onMove(event.getX(), event.getY() - mLocationOffset[1]);
                break;
            case MotionEvent.ACTION_UP:
                // If released, call onUp.
                onUp();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_bar_button) {
            cancel();
            return;
        }

        if (v.getId() == R.id.accept_bar_button) {
            accept();
            return;
        }

        if (v.getId() == R.id.erase_bar_button) {
            erase();
            return;
        }
    }

    private void erase() {
        mBinding.signatureView.erase();
        mBinding.mainBar.acceptBarButton.setEnabled(false);
        mBinding.mainBar.acceptBarButton.setSelected(false);
    }

    private void accept() {
        Bitmap bitmap = mBinding.signatureView.getBitmap();

        // The image is saved before the bitmap is cleared and recycled, so the save never receives
        // a recycled bitmap.
        ImageUtils.saveImageFromSignature(this, bitmap, mLPref.currentImageTimestamp());
        // A failure while clearing or recycling is only logged; RESULT_OK is still returned.
        try {
            mBinding.signatureView.clearBitmap();
            ImageUtils.recycleBitmap(bitmap);
        } catch (Exception e) {
            Timber.e(e, "Cannot recycle bitmap!");
        }
        Intent data = new Intent();
        data.putExtra("photo_source_type", 2);
        // mName can be null or empty when the user chose to continue without a name.
        data.putExtra("image_name", mName);
        ActivityUtils.finishActivity(this, RESULT_OK, data);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so this listener never consumes touches on the signature view itself.
        return false;
    }


    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        // Finishes with RESULT_CANCELED and no data.
        ActivityUtils.finishActivity(this, RESULT_CANCELED);
    }
}
