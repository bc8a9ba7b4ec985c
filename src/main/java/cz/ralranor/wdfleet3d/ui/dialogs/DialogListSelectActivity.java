/*
 * Single-choice list dialog built from a parcelable list of InputDialogItem under
 * "dialog_input_data". The title comes from a string resource id or a literal title. A param id
 * and a serializable tag are copied into every result so the caller can match the reply to its
 * request. Tapping a row finishes with code 101 and that item's id and text. Back finishes with
 * code 100 and the configured cancel id. If no list is supplied, the activity finishes at once.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogListSelectBinding;
import cz.ralranor.wdfleet3d.ui.adapters.DialogListSelectAdapter;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DialogListSelectActivity extends DialogBaseActivity implements AdapterView.OnItemClickListener {

    private int mParamId;
    private Serializable mTag;
    private int mCancelItemId;
    private ActivityDialogListSelectBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initUI();
    }

    private void initData(Intent intent) {
        // The tag and the param id are not interpreted here; putTraversableValues echoes them back
        // unchanged.
        mTag = intent.getSerializableExtra("dialog_serializable_tag_1");
        mParamId = intent.getIntExtra("dialog_param_id", 0);
        String title = "";
        if (intent.hasExtra("dialog_title_id")) {
            int titleId = intent.getIntExtra("dialog_title_id", 0);
            title = getString(titleId);
        }
        // When both title extras are present, the literal title overrides the resource title.
        if (intent.hasExtra("dialog_title")) {
            title = intent.getStringExtra("dialog_title");
        }
        // Defaults to 100 when absent, and cancel() returns this value as "dialog_output_id".
        mCancelItemId = intent.getIntExtra("dialog_cancel_item_position", 100);
        // The list is raw, and later code casts each element to InputDialogItem, so any other
        // element type throws ClassCastException.
        ArrayList contentList = intent.getParcelableArrayListExtra("dialog_input_data");
        // getStringExtra can return null, so the title is set only when it exists.
        if (title != null && mBinding.titleText != null) {
            mBinding.titleText.setText(title);
        }
        if (contentList != null) {
            initLayoutList(contentList);
        } else {
            // Without input data there is nothing to show, so the activity closes without result
            // extras.
            ActivityUtils.finishActivity(this);
        }
    }

    private void initLayoutList(ArrayList content) {
        DialogListSelectAdapter adapter = new DialogListSelectAdapter(this, content);
        mBinding.contentList.setOnItemClickListener(this);
        mBinding.contentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBinding.contentList.setAdapter(adapter);
        // Only the first item with mSelected is scrolled to and checked, because of the break; for
        // [a, b(selected), c(selected)] position 1 is checked.
        for (int i = 0; i < content.size(); i++) {
            if (((InputDialogItem)content.get(i)).mSelected) {
                mBinding.contentList.setSelection(i);
                mBinding.contentList.setItemChecked(i, true);
                break;
            }
        }
    }

    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_dialog_list_select);

        initData(getIntent());
    }

    private void putTraversableValues(Intent intent) {
        intent.putExtra("dialog_param_id",mParamId);
        intent.putExtra("dialog_serializable_tag_1",mTag);
    }

    private void cancel() {
        Intent intent = new Intent();
        putTraversableValues(intent);
        intent.putExtra("dialog_output_id",mCancelItemId);
        // Result code 100 marks a cancel, as opposed to 101 for a chosen item.
        ActivityUtils.finishActivity(this,100,intent);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        putTraversableValues(intent);
        // When parent is null, only the traversable values are returned, still with code 101.
        if (parent != null) {
            InputDialogItem item = (InputDialogItem) parent.getItemAtPosition(position);
            intent.putExtra("dialog_output_id",item.mId);
            intent.putExtra("dialog_output_string",item.mText);
        }
        ActivityUtils.finishActivity(this,101,intent);
    }
}
