/*
 * Shows a dialog screen where the user raises or lowers the notification stream volume and sees it
 * as a percentage. The buttons go through onClick to increaseVolume or decreaseVolume, and each
 * ends by calling refreshVolumeText. A broadcast receiver, active only between onResume and
 * onPause, also calls refreshVolumeText when the system reports a volume change, so the label
 * follows changes made outside the screen. Accept and back both finish this screen and open a
 * settings screen.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityVolumeDialogBinding;
import cz.ralranor.wdfleet3d.ui.activities.settings.DeviceSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import timber.log.Timber;

public class DialogVolumeActivity extends DialogBaseActivity implements View.OnClickListener {

	/**
	 * Ignores the broadcast's contents and reads the current volume again from AudioManager.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshVolumeText();
		}
	};
	private ActivityVolumeDialogBinding mBinding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so injected fields are already set when the base
		// class's onCreate runs.
		FleetApp.getComponent(this).inject(this);
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this dialog is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so updates arrive only while the screen is
		// resumed.
		registerReceiver(mReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
	}

	@Override
	protected void onPause() {
		if (mReceiver != null) {
			try {
				// unregisterReceiver throws if the receiver is not registered, so the catch only
				// logs that case and pause still completes.
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
				Timber.w(e, "receiver not unregistered");
			}
		}
		super.onPause();
	}

	private void initComponents() {
		mBinding.volumeDecreaseButton.setOnClickListener(this);
		mBinding.volumeIncreaseButton.setOnClickListener(this);

		//------------------ACTION BAR------------------
		mBinding.mainBar.acceptBarButton.setSelected(true);
		mBinding.mainBar.acceptBarButton.setOnClickListener(this);
		mBinding.mainBar.backBarButton.setOnClickListener(this);
	}

	private void initUI() {
		// Must run before initComponents and refreshVolumeText, since both read views from
		// mBinding.
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_volume_dialog);
		initComponents();
		refreshVolumeText();
	}

	private void increaseVolume() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager != null) {
			int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			// Skips the raise when the stream is already at its maximum, but the label is still
			// refreshed.
			if (mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != maxStreamVolume) {
				UtilsKt.changeNotificationVolume(this, AudioManager.ADJUST_RAISE, AudioManager.STREAM_NOTIFICATION);
			}
		}
		refreshVolumeText();
	}

	private void decreaseVolume() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager != null) {
			// Skips the lower at zero, so the volume never drops below the bottom of the range.
			if (mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				UtilsKt.changeNotificationVolume(this, AudioManager.ADJUST_LOWER, AudioManager.STREAM_NOTIFICATION);
			}
		}
		refreshVolumeText();
	}

	/**
	 * Shows the notification volume as a whole percent of its maximum, for example 3 of 7 gives 3
	 * / (7 / 100) = 42.86, rounded to "43 %"; the doubled percent sign in the format prints one
	 * literal percent.
	 */
	private void refreshVolumeText() {
		if (mBinding.volumeValueText != null) {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (mAudioManager != null) {
				int mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
				int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
				final float maxStreamVolumePercentage = maxStreamVolume / 100.0F;
				float current = mStreamVolume / maxStreamVolumePercentage;
				mBinding.volumeValueText.setText(String.format("%s %%", Math.round(current)));
			}
		}
	}

	private void back() {
		// Also used for the system back key, so both ways out go to the device settings screen and
		// not to the previous activity.
		ActivityUtils.finishAndStartActivity(this, DeviceSettingsActivity.class);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.accept_bar_button:
				// Accept leaves for the general settings screen, unlike back.
				ActivityUtils.finishAndStartActivity(this, SettingsActivity.class);
				break;
			case R.id.back_bar_button:
				back();
				break;
			case R.id.volume_decrease_button:
				decreaseVolume();
				break;
			case R.id.volume_increase_button:
				increaseVolume();
				break;
			default:
				break;
		}
	}
}
