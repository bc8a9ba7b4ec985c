/*
 * Multiple-choice dialog that renders the InputDialogItem list from "dialog_input_data" as rows of
 * tappable buttons. Items with a package show an icon obtained from KioskHelper. Tapping a row
 * flips that item's mSelected in mItemsList and rebuilds every row. Accept finishes with code 101
 * and returns the whole list, so the caller reads the choices from each item's flag. Back finishes
 * with code 100 and only the param id and tag.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogMultipleChoiceSelectBinding;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.KioskHelper;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class DialogMultipleSelectActivity extends DialogBaseActivity implements View.OnClickListener {

    /**
     * Supplies the package icons for image rows; it is set by the members injector.
     */
    @Inject
    KioskHelper mKioskHelper;

    private int mParamId;
    private Serializable mTag;
    /**
     * Holds the received items; clicks mutate them in place, and accept returns the same list.
     */
    private ArrayList mItemsList;
    private ActivityDialogMultipleChoiceSelectBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so mKioskHelper is available when initUI reaches refreshLayoutList.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initUI();
    }

    private void initComponents() {
        mBinding.mainBar.acceptBarButton.setSelected(true);
        // acceptSelection receives the accept bar button as its view.
        mBinding.mainBar.acceptBarButton.setOnClickListener(this::acceptSelection);
        // Bar back and system back share cancel(), which returns code 100.
        mBinding.mainBar.backBarButton.setOnClickListener(v->onBackPressed());
    }

    private void initData(Intent intent) {
        mTag = intent.getSerializableExtra("dialog_serializable_tag_1");
        mParamId = intent.getIntExtra("dialog_param_id", 0);
        ArrayList items = intent.getParcelableArrayListExtra("dialog_input_data");
        if (items != null) {
            mItemsList = items;
            refreshLayoutList();
        } else {
            ActivityUtils.finishActivity(this);
        }
    }

    private void refreshLayoutList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clearing first keeps a rebuild after a toggle from duplicating rows.
        mBinding.contentLayout.removeAllViews();
        for (Object obj : mItemsList) {
            InputDialogItem item = (InputDialogItem) obj;
            int itemId = item.mId;
            CharSequence itemText = item.mText;
            String itemPackage = item.mPackage;
            View container;
            // An item without a package gets a text-only row; otherwise an image row is used. Only
            // text rows apply mEnabled.
            if (itemPackage == null) {
                container = inflater.inflate(R.layout.layout_select_dialog_button, mBinding.contentLayout, false);
                // The text and id tags let onClick and acceptSelection recover the item from the
                // clicked view.
                container.setTag(R.id.view_tag_key_select_dialog_text, itemText);
                container.setTag(R.id.view_tag_key_select_dialog_id, itemId);
                container.setOnClickListener(this);
                ((TextView) container.findViewById(R.id.layout_select_dialog_text)).setText(itemText);
                container.setSelected(item.mSelected);
                container.setEnabled(item.mEnabled);
                mBinding.contentLayout.addView(container);
            }else {
                container = inflater.inflate(R.layout.layout_select_dialog_button_image, mBinding.contentLayout, false);
                container.setTag(R.id.view_tag_key_select_dialog_text, itemText);
                container.setTag(R.id.view_tag_key_select_dialog_id, itemId);
                container.setOnClickListener(this);
                ((TextView) container.findViewById(R.id.layout_select_dialog_text)).setText(itemText);
                ((ImageView) container.findViewById(R.id.layout_select_dialog_image)).setImageBitmap(mKioskHelper.getIconForPackage(itemPackage));
                container.setSelected(item.mSelected);
                mBinding.contentLayout.addView(container);

            }
        }
    }

    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dialog_multiple_choice_select);
        initComponents();

        initData(getIntent());
    }

    private void putTraversableValues(Intent intent) {
        intent.putExtra("dialog_param_id", mParamId);
        intent.putExtra("dialog_serializable_tag_1", mTag);
    }

    private void cancel() {
        Intent intent = new Intent();
        putTraversableValues(intent);
        // A cancel carries no selection, only the param id and tag.
        ActivityUtils.finishActivity(this, 100, intent);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        // The loop has no break, so when ids repeat the last match is toggled; with two items of
        // id 5, the second one flips.
        int selectedId = (Integer) v.getTag(R.id.view_tag_key_select_dialog_id);
        InputDialogItem tmpItem = null;
        for (Object obj : mItemsList) {
            InputDialogItem item = (InputDialogItem) obj;
            if (item.mId == selectedId) {
                tmpItem = item;
            }
        }
        // A click whose id matches no item changes nothing and skips the rebuild.
        if (tmpItem != null) {
            tmpItem.mSelected = !tmpItem.mSelected;
            // Rebuilding every row is how the new selected state reaches the views.
            refreshLayoutList();
        }
    }

    private void acceptSelection(View view) {
        Intent intent = new Intent();
        putTraversableValues(intent);
        if (view != null) {
            intent.putExtra("dialog_output_string", (String) view.getTag(R.id.view_tag_key_select_dialog_text));
            intent.putExtra("dialog_output_id", (Integer) view.getTag(R.id.view_tag_key_select_dialog_id));
            // The full list is returned, with every item's current mSelected flag.
            intent.putExtra("dialog_output_serializable", mItemsList);

            
            // Builds a debug line of "text:flag," per item, for example "A:true,B:false,".
            StringBuilder b = new StringBuilder();
            for (Object obj : mItemsList) {
                InputDialogItem item = (InputDialogItem) obj;
                String itemString = item.mText + ":" + (item.mSelected ? "true" : "false");
                b.append(itemString).append(",");
            }
            Timber.d("Output: items=%s", b.toString());

        }
        // Code 101 is returned even when view is null, in which case only the traversable values
        // are present.
        ActivityUtils.finishActivity(this, 101, intent);
    }
}
