/*
 * Single-choice list of voices built from EVoice in values() order. Tapping a row plays that
 * voice's sample, and accept saves the chosen voice's constant to preferences. Unlike the tone
 * list, the stored value is not the row position: on opening, findByVoiceConstant and getPosition
 * turn the saved constant into a row, and on accept, findByPosition and getConstant turn the row
 * back into a constant. Accept and back both just finish this activity.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityVoiceDialogSelectBinding;
import cz.ralranor.wdfleet3d.model.enums.EVoice;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DialogVoiceActivity extends DialogBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    @Inject NotificationHelper mNotificationHelper;

    private ActivityVoiceDialogSelectBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initUI();
    }

    private void initComponents() {
        mBinding.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBinding.list.setOnItemClickListener(this);
        mBinding.mainBar.acceptBarButton.setSelected(true);
        mBinding.mainBar.acceptBarButton.setOnClickListener(this);
        mBinding.mainBar.backBarButton.setOnClickListener(this);
    }

    private void initData() {
        List<String> voiceList = new ArrayList<>();

        // Rows are labelled with localized titles in values() order; the pre-check and accept
        // assume EVoice positions follow this same order.
        for(EVoice voice : EVoice.values()){
            voiceList.add(getString(voice.getLocalizedTitle()));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_voice_dialog_button, R.id.layout_voice_dialog_text, voiceList);
        mBinding.list.setAdapter(adapter);

        EVoice voice = EVoice.findByVoiceConstant(mPPref.voice());
        // An unknown saved constant leaves no row checked, so refreshAcceptButton starts with
        // accept disabled.
        int id = -1;
        if (voice != null) {
            id = voice.getPosition();
        }

        if (id != -1) {
            mBinding.list.setItemChecked(id, true);
        }

        refreshAcceptButton();
    }

    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_voice_dialog_select);
        initComponents();
        initData();
    }

    private void back() {
        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void refreshAcceptButton() {
        if (mBinding == null || mBinding.list == null || mBinding.mainBar.acceptBarButton == null) {
            return;
        }

        boolean somethingSelected = mBinding.list.getCheckedItemPosition() != -1;
        mBinding.mainBar.acceptBarButton.setSelected(somethingSelected);
        mBinding.mainBar.acceptBarButton.setClickable(somethingSelected);
        mBinding.mainBar.acceptBarButton.setEnabled(somethingSelected);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accept_bar_button) {
            // An unmatched row gives key -1, and the preference is left unchanged; the activity
            // finishes either way.
            EVoice voice = EVoice.findByPosition(mBinding.list.getCheckedItemPosition());
            int key = -1;
            if (voice != null) {
                key = voice.getConstant();
            }
            if(key != -1) {
                mPPref.voice(key);
            }
            ActivityUtils.finishActivity(this);
        } else if (v.getId() == R.id.back_bar_button) {
            back();
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        refreshAcceptButton();
        // The preview plays the sound from getLocalizedVoiceRouteNew, not the constant that accept
        // stores; -1 skips playback.
        EVoice voice = EVoice.findByPosition(position);
        int key = -1;
        if (voice != null) {
            key = voice.getLocalizedVoiceRouteNew();
        }
        if(key != -1) {
            mNotificationHelper.playAlertBySound(key, true);
        }
    }
}
