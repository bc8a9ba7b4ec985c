/*
 * Shows a full-screen selection dialog whose buttons, title message, alert sound, countdown timer
 * and loading GIF are all described by extras on the launching intent. The nested Builder writes
 * those extras and can also build an alarm notification whose action buttons reach a service
 * through pending intents. Output reads the same extra keys back from a result or service intent.
 * Control flows from onCreate through initData to initLayoutList. A click, timer expiry, back
 * press or CloseDialogEvent then goes to accept or cancel, which either hands off to the AETR
 * screen (AETR mode) or sends the custom pending intent and finishes with a result. The remaining
 * timer time is kept in a field that is saved with instance state, so the countdown resumes after
 * a pause or recreation instead of restarting.
 */
package cz.ralranor.wdfleet3d.ui.dialogs;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityDialogSimpleSelectBinding;
import cz.ralranor.wdfleet3d.databinding.LayoutDialogSimpleSelectTitleBinding;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.SoundSpec;
import cz.ralranor.wdfleet3d.sdk.NotificationManager;
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;
import cz.ralranor.wdfleet3d.ui.activities.model.IntentWithNotification;
import cz.ralranor.wdfleet3d.ui.activities.model.NotificationWithTimer;
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem;
import cz.ralranor.wdfleet3d.ui.custom.EFrom;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.CloseDialogEvent;
import cz.ralranor.wdfleet3d.utils.LocalizationUtils;
import cz.ralranor.wdfleet3d.utils.UtilsKt;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Registered as the click listener of every item button, so onClick receives the tapped button
 * view and reads its id and text from the tags set in initLayoutList.
 */
public class DialogSimpleSelectActivity extends BaseLocalizedActivity implements View.OnClickListener {

    /**
     * Instance-state keys. They let the one-shot alert, the one-shot delete intent and the
     * remaining countdown time survive recreation.
     */
    private static final String STATE_NOTIFIED = "state_notified";
    private static final String STATE_TIMER_MILLIS_UNTIL_FINISHED = "timer_millis_until_finished";
    private static final String STATE_DELETE_SENT = "state_delete_sent";
    /**
     * Default countdown length. The notification also uses it as its chronometer target offset and
     * its timeout.
     */
    private static final long MILLIS_IN_30_SEC = 30000L;

    /**
     * Key of the caller's bundle. It travels into the dialog and is copied unchanged into every
     * result intent. The BUNDLE_PARAM_ID and tag keys below are stored inside that bundle, not on
     * the intent itself.
     */
    private static final String BUNDLE = "bundle";
    private static final String BUNDLE_PARAM_ID = "bundle_param_id";
    private static final String BUNDLE_PARCELABLE_TAG = "bundle_parcelable_tag";
    private static final String BUNDLE_SERIALIZABLE_TAG = "bundle_serializable_tag";

    /**
     * Launch extras written by Builder.build and read back in initData. Each key must stay
     * identical on both sides.
     */
    private static final String INPUT_CANCEL_ITEM_ID = "input_cancel_item_id";
    private static final String INPUT_AETR_MODE = "input_aetr_mode";
    private static final String INPUT_MESSAGE = "input_message";
    private static final String INPUT_NOTIFICATION_PENDING_INTENT_DELETE = "input_notification_pending_intent_delete";
    private static final String INPUT_ALERT = "input_alert";
    private static final String INPUT_ALERT_SUBJECT = "input_alert_subject";
    private static final String INPUT_DATA = "input_data";
    private static final String INPUT_TIMER = "input_timer";
    private static final String INPUT_TIMER_ITEM_POSITION = "input_timer_item_position";
    private static final String INPUT_TIMER_PENDING_INTENT = "input_timer_pending_intent";
    private static final String INPUT_TIMER_IN_BACKGROUND = "input_timer_in_background";
    private static final String INPUT_CUSTOM_PENDING_INTENT = "input_custom_pending_intent";
    private static final String INPUT_SHIFTED_TIMESTAMP = "input_shifted_timestamp";
    private static final String INPUT_GIF = "input_gif";

    /**
     * Result extras written by the result builders and the notification service intents, and
     * parsed by Output.
     */
    private static final String OUTPUT_SELECTED_ID = "output_selected_id";
    private static final String OUTPUT_SELECTED_STRING = "output_selected_string";
    private static final String OUTPUT_FROM_TYPE = "output_from_type";
    private static final String OUTPUT_IS_FROM_NOTIFICATION = "output_is_from_notification";
    private static final String OUTPUT_NOTIFICATION_ID = "output_notification_id";
    private static final String OUTPUT_TIMER_ACTION = "output_timer_action";
    private static final String OUTPUT_TIMER_RESULT_CODE = "output_timer_result_code";
    private static final String OUTPUT_KEY_TEXT_REPLY = "output_key_text_reply";

    /**
     * Passed both as the code for the custom pending intent and as the activity result code.
     * ACCEPT means an id was chosen. CANCEL is used when the id path receives -1. NONE is used
     * when the view path has no view.
     */
    private static final int RESULT_CODE_ACCEPT = 101;
    private static final int RESULT_CODE_CANCEL = 102;
    private static final int RESULT_CODE_NONE = 103;

    /**
     * Id given to the lone item created by addSingleInputItem.
     */
    private static final int ITEM_CUSTOM_ID = 1;
    /**
     * Written into every notification service intent, so the receiver can read it through
     * Output.getNotificationId.
     */
    private static final int NOTIFICATION_ID_AETR = 1353;
    /**
     * Item ids above this offset are treated as AETR codes in the default branch of
     * processAetrResult. For example, id 10003 calls startAetrByCode with 3, while id 10000 gives
     * 0 and starts nothing.
     */
    private static final int AETR_CODE_SHIFT = 10000;

    @Inject LoggedPref mLPref;
    @Inject NotificationHelper mNotificationHelper;

    private ActivityDialogSimpleSelectBinding mBinding;
    /**
     * Items deserialized from INPUT_DATA. Their order is the order in which the buttons are added.
     */
    private ArrayList<InputDialogItem> mData;
    private Bundle mBundle;
    /**
     * Button text views keyed by item id, not by position. startTimer looks the timer's view up
     * here.
     */
    private SparseArray<TextView> mTextViews;

    private CountDownTimer mTimer;
    private PendingIntent mTimerPendingIntent;
    private PendingIntent mCustomPendingIntent;
    /**
     * Remaining countdown in milliseconds. It is updated on every tick and saved in
     * onSaveInstanceState, so a restarted timer continues from the last tick rather than from 30
     * s.
     */
    private long mTimerMillisUntilFinished = 30000L;
    /**
     * When true, onPause leaves the timer running and onResume does not restart it.
     */
    private boolean mTimerInBackground;

    /**
     * Both flags are restored from saved state so a rotation does not replay the alert or resend
     * the delete intent.
     */
    private boolean mNotified;
    private boolean mDeleteSent;
    private ObjectAnimator mGifAnimator;
    /**
     * Item id used when the dialog is cancelled. -1 means no cancel item, which the standard path
     * reports as RESULT_CODE_CANCEL.
     */
    private int mCancelItemId = -1;
    private boolean mAetrMode;
    private Timestamp mShiftedTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before initUI, because initData uses mNotificationHelper to play the
        // alert.
        EventBus.getDefault().register(this);
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as the dialog window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On recreation these values override the defaults before initData checks them.
        if (savedInstanceState != null) {
            mNotified = savedInstanceState.getBoolean(STATE_NOTIFIED);
            mDeleteSent = savedInstanceState.getBoolean(STATE_DELETE_SENT);
            mTimerMillisUntilFinished = savedInstanceState.getLong(STATE_TIMER_MILLIS_UNTIL_FINISHED, MILLIS_IN_30_SEC);
        }
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and the endlessly repeating loading animation before the views go
        // away.
        cancelTimer();
        if (mGifAnimator != null) {
            mGifAnimator.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData already started the timer from onCreate. startTimer cancels any running timer
        // first, so this second start replaces it and continues from mTimerMillisUntilFinished.
        if (!mTimerInBackground) {
            checkIfNeedStartTimer();
        }
    }

    @Override
    protected void onPause() {
        // Cancelling here keeps the last ticked value in mTimerMillisUntilFinished, which onResume
        // picks up again.
        if (!mTimerInBackground) {
            cancelTimer();
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseDialogEvent event) {
        // A bus-wide close request is handled as a cancel whose origin is EVENT.
        cancel(EFrom.EVENT);
    }

    private void initUI() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutResId());
        // Default focus highlight exists only from API 26, so it is disabled only there.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            mBinding.dialogSimpleRootLayout.setDefaultFocusHighlightEnabled(false);
        }
        Intent intent = getIntent();
        initData(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_NOTIFIED, mNotified);
        outState.putBoolean(STATE_DELETE_SENT, mDeleteSent);
        outState.putLong(STATE_TIMER_MILLIS_UNTIL_FINISHED, mTimerMillisUntilFinished);
    }

    private void initData(Intent intent) {
        // Kept so every result, including a cancel, echoes the caller's bundle.
        mBundle = intent.getBundleExtra(BUNDLE);

        mCancelItemId = intent.getIntExtra(INPUT_CANCEL_ITEM_ID, -1);
        mAetrMode = intent.getBooleanExtra(INPUT_AETR_MODE, false);

        String message = intent.getStringExtra(INPUT_MESSAGE);
        // The title is set only when a message was supplied and the title binding and its text
        // view are present.
        if (message != null) {
            LayoutDialogSimpleSelectTitleBinding titleBinding = mBinding.titleBinding;
            if (titleBinding != null) {
                TextView titleText = titleBinding.titleText;
                if (titleText != null) {
                    titleText.setText(message);
                }
            }
        }

        // This extra is only added by the full-screen intent from buildNotification. Sending it
        // once per dialog, guarded by mDeleteSent, delivers the notification's cancel result when
        // the dialog is shown that way.
        PendingIntent intentDelete = intent.getParcelableExtra(INPUT_NOTIFICATION_PENDING_INTENT_DELETE);
        if (intentDelete != null && !mDeleteSent) {
            mDeleteSent = true;
            try {
                intentDelete.send();
            } catch (PendingIntent.CanceledException e) {
                Timber.w(e, "Can't send notification delete pending intent");
            }
        }

        boolean alert = intent.getBooleanExtra(INPUT_ALERT, false);
        // Plays the alert at most once per dialog. The subject defaults to 1 when the extra is
        // absent.
        if (alert && !mNotified) {
            int subject = intent.getIntExtra(INPUT_ALERT_SUBJECT, 1);
            mNotificationHelper.playAlertBySoundType(subject, true);
            mNotified = true;
        }

        // The item list is required. Without it the activity asks to finish instead of building
        // buttons.
        Serializable data = intent.getSerializableExtra(INPUT_DATA);
        if (data != null) {
            mData = (ArrayList<InputDialogItem>) data;
            initLayoutList();
        } else {
            ActivityUtils.finishActivity(this);
        }

        // These fields are read before startTimerFromIntent so the timer's onFinish can send the
        // timer pending intent.
        mTimerPendingIntent = intent.getParcelableExtra(INPUT_TIMER_PENDING_INTENT);
        mTimerInBackground = intent.getBooleanExtra(INPUT_TIMER_IN_BACKGROUND, false);
        startTimerFromIntent(intent);

        mCustomPendingIntent = intent.getParcelableExtra(INPUT_CUSTOM_PENDING_INTENT);
        mShiftedTimestamp = intent.getParcelableExtra(INPUT_SHIFTED_TIMESTAMP);

        // A non-positive resource id means no GIF, and the rest of the setup is skipped.
        int gif = intent.getIntExtra(INPUT_GIF, 0);
        if (gif <= 0) return;

        // The image view is inflated against the title layout for its layout params but added only
        // at the end. The animator cycles the image level from 0 to 10000 every 900 ms, repeating
        // without limit, while Glide loads the GIF.
        ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_select_dialog_image, mBinding.titleBinding.titleLayout, false);
        imageView.setSelected(false);
        imageView.setEnabled(false);
        ObjectAnimator anim = ObjectAnimator.ofInt(imageView, "ImageLevel", 0, 10000).setDuration(900);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        mGifAnimator = anim;
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(this)
                .asGif()
                .placeholder(R.drawable.loading)
                .load(gif)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .centerInside();
        // Both callbacks stop the level animation. Returning false lets Glide still put the loaded
        // GIF, or the failure result, into the image view.
        requestBuilder.listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        anim.cancel();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        anim.cancel();
                        return false;
                    }
                }
        ).into(imageView);
        mBinding.titleBinding.titleLayout.addView(imageView);
    }

    private void startTimerFromIntent(Intent intent) {
        // The timer runs only when INPUT_TIMER is true. The "position" extra holds the item id
        // passed to setTimer, and it defaults to -1.
        if (intent.getBooleanExtra(INPUT_TIMER, false)) {
            startTimer(intent.getIntExtra(INPUT_TIMER_ITEM_POSITION, -1));
        }
    }

    private void startTimer(int timerId) {
        // If no button exists for that id, no timer is created. The base text comes from the item
        // rather than the view, because after a tick the view already ends in " (N s)" and a
        // restart would otherwise append a second suffix.
        TextView textView = mTextViews.get(timerId);
        if (textView != null) {
            InputDialogItem timerItemForClick = findItemById(timerId);
            String text;
            if (timerItemForClick != null) {
                text = timerItemForClick.mText.toString();
            } else {
                text = textView.getText().toString();
            }
            cancelTimer();
            final String finalText = text;
            // Ticks every 1000 ms, starting from the remaining time. The seconds use integer
            // division, so 12400 ms left shows "Accept (12 s)".
            mTimer = new CountDownTimer(mTimerMillisUntilFinished, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTimerMillisUntilFinished = millisUntilFinished;
                    String format = " (" + millisUntilFinished / 1000L + " s)";
                    textView.setText(String.format("%s%s", finalText, format));
                }

                @Override
                public void onFinish() {
                    // On expiry the timer pending intent is sent first. The item is then accepted
                    // with origin TIMER, exactly as if it had been chosen.
                    sendTimerIntent();
                    accept(timerItemForClick, timerId, EFrom.TIMER);
                }
            }.start();
        }
    }

    /**
     * Returns the first item with a matching id. Returns null when none matches or when there is
     * no data.
     */
    private InputDialogItem findItemById(int id) {
        if (mData != null) {
            for (InputDialogItem item : mData) {
                if (item != null && item.mId == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Re-reads the launch intent, so a resumed dialog uses the same timer settings it was created
     * with.
     */
    private void checkIfNeedStartTimer() {
        Intent intent = getIntent();
        startTimerFromIntent(intent);
    }

    /**
     * Nulling the field makes repeated calls from onPause and onDestroy no-ops.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void sendTimerIntent() {
        if (mTimerPendingIntent != null) {
            try {
                mTimerPendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Timber.w(e, "Can't send timer pending intent");
            }
        }
    }

    /**
     * The request code is supplied as the send code and data as the fill-in intent for the
     * caller's pending intent. If no custom pending intent was given, nothing is sent.
     */
    private void sendCustomIntent(int requestCode, Intent data) {
        if (mCustomPendingIntent != null) {
            try {
                mCustomPendingIntent.send(this, requestCode, data);
            } catch (PendingIntent.CanceledException e) {
                Timber.w(e, "Can't send custom pending intent");
            }
        }
    }

    /**
     * A single-item dialog gets an extra empty layout view ahead of its only button. Every button
     * carries its text and id as tags, which acceptStandard and accept(View) read back.
     */
    private void initLayoutList() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mTextViews = new SparseArray<>();
        if (mData.size() == 1) {
            View view = inflater.inflate(R.layout.layout_select_dialog_empty, mBinding.contentLayout, false);
            mBinding.contentLayout.addView(view);
        }
        for (InputDialogItem item : mData) {
            int id = item.mId;
            CharSequence text = item.mText;

            View view = inflater.inflate(R.layout.layout_select_dialog_button, mBinding.contentLayout, false);
            TextView textView = view.findViewById(R.id.layout_select_dialog_text);
            textView.setText(text);
            textView.setEnabled(item.mEnabled);
            // Keyed by id, so items sharing an id leave only the last view reachable for the
            // timer.
            mTextViews.put(id, textView);
            view.setTag(R.id.view_tag_key_select_dialog_text, text);
            view.setTag(R.id.view_tag_key_select_dialog_id, id);
            view.setOnClickListener(this);
            view.setSelected(item.mSelected);
            view.setEnabled(item.mEnabled);
            mBinding.contentLayout.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a cancel with origin BACK rather than a plain finish.
        cancel(EFrom.BACK);
    }

    // Maps the selected dialog item id to the AETR state to start
    private void processAetrResult(int id, EFrom from) {
        // The timer origin is forwarded to every AETR start, so the AETR screen can tell a
        // timed-out choice from a user choice.
        boolean isTimer = EFrom.TIMER == from;
        // Ids 1, 2 and 4 to 7 start AETR states 5, 4 and 0 to 3, and id 20 starts state -1. For
        // example, tapping item 6 calls startAetr with 2.
        switch (id) {
            case 1:
                AetrActivity.startAetr(this, 5, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                break;
            case 2:
                AetrActivity.startAetr(this, 4, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                break;
            case 4:
                AetrActivity.startAetr(this, 0, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                break;
            case 5:
                AetrActivity.startAetr(this, 1, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                break;
            case 6:
                AetrActivity.startAetr(this, 2, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                break;
            case 7:
                AetrActivity.startAetr(this, 3, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                break;
            case 20:
                AetrActivity.startAetr(this, -1, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                break;
            // Items 30 and 32 only report a result through the custom pending intent and then
            // finish. Item 31 also fires the timer pending intent.
            case 30:
            case 32:
                sendCustomIntentForItemId(id, from);
                ActivityUtils.finishActivity(this);
                break;
            case 31:
                sendCustomIntentForItemId(id, from);
                sendTimerIntent();
                ActivityUtils.finishActivity(this);
                break;
            // Any other id is tried as a shifted AETR code. An id at or below the shift, such as
            // the -1 cancel default, starts nothing.
            default:
                int internalId = id - AETR_CODE_SHIFT;
                if (internalId > 0) {
                    AetrActivity.startAetrByCode(this, internalId, isTimer, mCustomPendingIntent, mShiftedTimestamp);
                }
        }
    }

    /**
     * Results reported from inside the activity are marked as not coming from a notification.
     */
    private void sendCustomIntentForItemId(int id, EFrom from) {
        Pair<Integer, Intent> customIntent = getCustomIntentForItemId(id, from, mBundle, false);
        sendCustomIntent(customIntent.component1(), customIntent.component2());
    }

    /**
     * Static so the Builder can reuse it for notification actions. An id of -1 yields
     * RESULT_CODE_CANCEL, and any other id yields RESULT_CODE_ACCEPT with that id.
     */
    private static Pair<Integer, Intent> getCustomIntentForItemId(int id, EFrom from, Bundle bundle, boolean fromNotification) {
        Intent data = new Intent();
        data.putExtra(BUNDLE, bundle);
        data.putExtra(OUTPUT_IS_FROM_NOTIFICATION, fromNotification);
        from.putExtra(data, OUTPUT_FROM_TYPE);
        int requestCode;
        if (id != -1) {
            data.putExtra(OUTPUT_SELECTED_ID, id);
            requestCode = RESULT_CODE_ACCEPT;
        } else {
            data.putExtra(OUTPUT_SELECTED_ID, -1);
            requestCode = RESULT_CODE_CANCEL;
        }
        return new Pair<>(requestCode, data);
    }

    /**
     * Used for button clicks outside AETR mode. The result goes to the custom pending intent and
     * is also returned as the activity result, with the same code and data.
     */
    private void acceptStandard(View view, EFrom from) {
        Intent data = new Intent();
        data.putExtra(BUNDLE, mBundle);
        from.putExtra(data, OUTPUT_FROM_TYPE);
        int requestCode;
        if (view != null) {
            // These tags were set in initLayoutList. The id tag is boxed, so a missing tag would
            // put a null Integer.
            Integer id = (Integer) view.getTag(R.id.view_tag_key_select_dialog_id);
            String selectedString = (String) view.getTag(R.id.view_tag_key_select_dialog_text);
            data.putExtra(OUTPUT_SELECTED_ID, id);
            data.putExtra(OUTPUT_SELECTED_STRING, selectedString);
            requestCode = RESULT_CODE_ACCEPT;
        } else {
            data.putExtra(OUTPUT_SELECTED_ID, -1);
            requestCode = RESULT_CODE_NONE;
        }
        sendCustomIntent(requestCode, data);
        ActivityUtils.finishActivity(this, requestCode, data);
    }

    /**
     * Used for timer, back and event outcomes. For example, a cancel with no cancel item passes -1
     * and reports RESULT_CODE_CANCEL with selected id -1.
     */
    private void acceptStandard(int id, EFrom from) {
        Intent data = new Intent();
        data.putExtra(BUNDLE, mBundle);
        from.putExtra(data, OUTPUT_FROM_TYPE);
        int requestCode;
        if (id != -1) {
            data.putExtra(OUTPUT_SELECTED_ID, id);
            requestCode = RESULT_CODE_ACCEPT;
        } else {
            data.putExtra(OUTPUT_SELECTED_ID, -1);
            requestCode = RESULT_CODE_CANCEL;
        }
        sendCustomIntent(requestCode, data);
        ActivityUtils.finishActivity(this, requestCode, data);
    }

    /**
     * A cancel is reported as selecting the cancel item, for example the lone item from
     * addSingleInputItem.
     */
    private void cancelStandard(EFrom from) {
        acceptStandard(mCancelItemId, from);
    }

    /**
     * Collects dialog options through chained setters. build() turns them into the launch intent.
     * buildNotification() turns them into an alarm notification whose actions deliver
     * Output-compatible intents to a service.
     */
    public static class Builder {
        private final Context mContext;
        private final PersistentPref mPPref;
        private boolean mClearBeforeCreatedDialogs = false;

        private int mParamId = 0;
        private final Bundle mBundle;
        private Serializable mSerializableTag;
        private Parcelable mParcelableTag;

        private String mMessage;

        private boolean mAlert;
        private int mAlertSubject;

        private boolean mTimer;
        private int mTimerItemId;
        private PendingIntent mTimerPendingIntent;
        private boolean mTimerInBackground = false;

        private Intent mCustomIntent;
        private PendingIntent mCustomPendingIntent;

        private boolean mAetrMode;
        private Timestamp mShiftedTimestamp;

        private Integer mFlags = null;

        private int mGifResId = 0;

        /**
         * Target of setLastItemSelected and setLastItemAsCancel. Each addInputItem call replaces
         * it.
         */
        private InputDialogItem mLastItem = null;

        private final ArrayList<InputDialogItem> mData = new ArrayList<>();
        private int mCancelItemId = -1;

        public Builder(Context context, PersistentPref pPref) {
            mContext = context;
            mPPref = pPref;
            mBundle = new Bundle();
        }

        /**
         * Items keep insertion order, and that order is the button order in the dialog.
         */
        public Builder addInputItem(int id, int stringResId) {
            mLastItem = new InputDialogItem(id, mContext.getString(stringResId));
            mData.add(mLastItem);
            return this;
        }

        public Builder addInputItem(int id, String string) {
            mLastItem = new InputDialogItem(id, string);
            mData.add(mLastItem);
            return this;
        }

        public Builder addInputItem(int id, int stringResId, boolean selected) {
            mLastItem = new InputDialogItem(id, mContext.getString(stringResId));
            mData.add(mLastItem);
            if (selected) {
                setLastItemSelected();
            }
            return this;
        }

        /**
         * Selected and enabled are passed to the constructor, and selected is then applied once
         * more through setLastItemSelected.
         */
        public Builder addInputItem(int id, int stringResId, boolean selected, boolean enabled) {
            mLastItem = new InputDialogItem(id, mContext.getString(stringResId), null, selected, enabled);
            mData.add(mLastItem);
            if (selected) {
                setLastItemSelected();
            }
            return this;
        }

        public Builder addInputItem(int id, String string, boolean selected) {
            mLastItem = new InputDialogItem(id, string);
            mData.add(mLastItem);
            if (selected) {
                setLastItemSelected();
            }
            return this;
        }

        public Builder addInputItem(int id, String string, boolean selected, boolean enabled) {
            mLastItem = new InputDialogItem(id, string, null, selected, enabled);
            mData.add(mLastItem);
            if (selected) {
                setLastItemSelected();
            }
            return this;
        }

        /**
         * The single item uses ITEM_CUSTOM_ID and also becomes the cancel item, so back, the close
         * event and the button all report the same id.
         */
        public Builder addSingleInputItem(int stringResId) { //only single item result
            addInputItem(ITEM_CUSTOM_ID, stringResId);
            setLastItemAsCancel();
            return this;
        }

        public Builder setLastItemSelected() {
            if (mLastItem != null) {
                mLastItem.mSelected = true;
            }
            return this;
        }

        public Builder setCancelItemId(int cancelItemId) {
            mCancelItemId = cancelItemId;
            return this;
        }

        public Builder setLastItemAsCancel() {
            if (mLastItem != null) {
                mCancelItemId = mLastItem.mId;
            }
            return this;
        }

        /**
         * Merges into the builder's own bundle. build() later writes the param id and both tags
         * into it, overriding any caller keys with those names.
         */
        public Builder setBundle(Bundle toEnhance) {
            mBundle.putAll(toEnhance);
            return this;
        }

        public Builder setParamId(int paramId) {
            mParamId = paramId;
            return this;
        }

        public Builder setSerializableTag(Serializable tag) {
            mSerializableTag = tag;
            return this;
        }

        public Builder setParcelableTag(Parcelable parcelable) {
            mParcelableTag = parcelable;
            return this;
        }

        public Builder setMessage(int stringResId) {
            mMessage = mContext.getString(stringResId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setAlert(int subject) {
            mAlert = true;
            mAlertSubject = subject;
            return this;
        }

        /**
         * The value is matched against item ids, both by the activity's timer and by the
         * notification actions, despite the parameter name.
         */
        public Builder setTimer(int buttonPosition) {
            mTimer = true;
            mTimerItemId = buttonPosition;
            return this;
        }

        public Builder setTimerInBackground(boolean timerInBackground) {
            mTimerInBackground = timerInBackground;
            return this;
        }

        /**
         * The pending intent receives results from inside the activity. The intent is the template
         * copied for every notification service intent.
         */
        public Builder setCustomIntent(Pair<PendingIntent, Intent> customIntent) {
            mCustomPendingIntent = customIntent.getFirst();
            mCustomIntent = customIntent.getSecond();
            return this;
        }

        public Builder setAetrMode(boolean aetrMode) {
            mAetrMode = aetrMode;
            return this;
        }

        public Builder setShiftedTimestamp(Timestamp shiftedTimestamp) {
            mShiftedTimestamp = shiftedTimestamp;
            return this;
        }

        public Builder setGifResId(int gifResId) {
            mGifResId = gifResId;
            return this;
        }

        public Builder setClearBeforeCreatedDialogs(boolean clear) {
            mClearBeforeCreatedDialogs = clear;
            return this;
        }

        /**
         * Only the last value is kept, so a second call replaces the earlier flags instead of
         * combining them.
         */
        public Builder addFlags(int flags) {
            mFlags = flags;
            return this;
        }

        public Intent build() {
            LocalizationUtils.setLanguage(mContext, mPPref);
            Context applicationContext = mContext.getApplicationContext();
            Intent intent;
            // The clearing variant starts a new task, clears it and hides it from recents, so
            // earlier dialogs in that task are removed.
            if (mClearBeforeCreatedDialogs) {
                intent = new Intent(applicationContext, DialogSimpleSelectActivityLocation.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            } else {
                intent = new Intent(applicationContext, DialogSimpleSelectActivity.class);
            }
            // Caller flags are added on top of any flags chosen above.
            if (mFlags != null) {
                intent.addFlags(mFlags);
            }

            intent.putExtra(INPUT_CANCEL_ITEM_ID, mCancelItemId);

            intent.putExtra(INPUT_MESSAGE, mMessage);

            intent.putExtra(INPUT_ALERT, mAlert);
            intent.putExtra(INPUT_ALERT_SUBJECT, mAlertSubject);

            intent.putExtra(INPUT_TIMER, mTimer);
            intent.putExtra(INPUT_TIMER_ITEM_POSITION, mTimerItemId);
            intent.putExtra(INPUT_TIMER_PENDING_INTENT, mTimerPendingIntent);
            intent.putExtra(INPUT_TIMER_IN_BACKGROUND, mTimerInBackground);

            intent.putExtra(INPUT_CUSTOM_PENDING_INTENT, mCustomPendingIntent);
            intent.putExtra(INPUT_SHIFTED_TIMESTAMP, mShiftedTimestamp);

            intent.putExtra(INPUT_DATA, mData);

            intent.putExtra(INPUT_AETR_MODE, mAetrMode);
            intent.putExtra(INPUT_GIF, mGifResId);

            // The param id and both tags are written only here. Setters called after build()
            // therefore do not reach an already built intent.
            mBundle.putInt(BUNDLE_PARAM_ID, mParamId);
            mBundle.putParcelable(BUNDLE_PARCELABLE_TAG, mParcelableTag);
            mBundle.putSerializable(BUNDLE_SERIALIZABLE_TAG, mSerializableTag);
            intent.putExtra(BUNDLE, mBundle);

            return intent;
        }

        /**
         * A sound spec is looked up only for alert dialogs, and it selects the notification
         * channel.
         */
        public NotificationWithTimer buildNotification(Intent intent) {
            Context applicationContext = mContext.getApplicationContext();
            SoundSpec soundSpec;
            if (mAlert) {
                soundSpec = FleetApp.getComponent(applicationContext).notificationHelper().getSoundSpec(mAlertSubject);
            } else {
                soundSpec = null;
            }
            NotificationManager manager = NotificationManager.getManager(applicationContext);
            String channelId = NotificationHelper.getChannelAetr(manager, applicationContext, soundSpec);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(applicationContext, channelId)
                    .setSmallIcon(R.drawable.img_notification)
                    .setColor(ContextCompat.getColor(applicationContext, R.color.orange_dark_day))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setShowWhen(true)
                    .setAutoCancel(true);
            mBuilder.setContentTitle(mMessage);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(mMessage));

            // Each pending intent gets a distinct action so getService with FLAG_UPDATE_CURRENT
            // does not treat them as the same intent and overwrite their extras. For example, with
            // now = 5000 the delete action is "4999", the timer action is "5000", and the buttons
            // are "5001", "5002", and so on.
            long now = System.currentTimeMillis();
            String timerAction = Long.toString(now);
            String deleteAction = Long.toString(now - 1);
            long when = now + MILLIS_IN_30_SEC;
            if (mTimer) {
                // The chronometer counts toward now + 30 s, and the notification times out after
                // 30 s. Counting down is available only from Android N.
                mBuilder.setWhen(when).setUsesChronometer(true).setTimeoutAfter(MILLIS_IN_30_SEC);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    mBuilder.setChronometerCountDown(true);
                }
            }
            // Builds the timer item's result with origin TIMER. Its code (ACCEPT, or CANCEL when
            // the timer id is -1) becomes OUTPUT_TIMER_RESULT_CODE on every service intent built
            // below.
            Pair<Integer, Intent> customIntent = getCustomIntentForItemId(mTimerItemId, EFrom.TIMER, mBundle, true);
            int requestCode = customIntent.component1();
            // Dismissing the notification delivers the cancel item's result with origin BACK.
            PendingIntent deleteIntent = getServicePendingIntentForAction(deleteAction, timerAction, requestCode, getCustomIntentForItemId(mCancelItemId, EFrom.BACK, mBundle, true));
            mBuilder.setDeleteIntent(deleteIntent);
            PendingIntent timerIntent = null;
            // Action buttons are added only when a custom intent template was given.
            if (mCustomIntent != null && mData != null) {
                // The first pass sets containsTimerId only when some enabled item is both the
                // timer item and the cancel item.
                boolean containsTimerId = false;
                for (InputDialogItem item : mData) {
                    boolean isTimer = item.mId == mTimerItemId;
                    boolean isCancel = item.mId == mCancelItemId;
                    if (item.mEnabled && isTimer && isCancel) {
                        containsTimerId = true;
                        break;
                    }
                }
                long id = 0;
                // Enabled cancel and timer items always get an action. When containsTimerId is
                // set, the first enabled selected other item gets one too, and the flag is then
                // cleared. For example, with items 1 (selected) and 2, where 2 is both timer and
                // cancel, the actions are 1 and 2.
                for (InputDialogItem item : mData) {
                    boolean isTimer = item.mId == mTimerItemId;
                    boolean isCancel = item.mId == mCancelItemId;
                    boolean isItem = containsTimerId && item.mSelected && !isTimer && !isCancel;
                    if (item.mEnabled && (isCancel || isTimer || isItem)) {
                        if (isItem) {
                            containsTimerId = false;
                        }
                        id++;
                        String action = Long.toString(now + id);
                        PendingIntent pendingIntent = getServicePendingIntentForAction(action, timerAction, requestCode, getCustomIntentForItemId(item.mId, EFrom.USER, mBundle, true));
                        CharSequence actionText = UtilsKt.getActionText(item.mText.toString(), isTimer);
                        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(0, actionText, pendingIntent);
                        // In AETR mode every action except the cancel one gets a text reply field.
                        // Output puts its reply in place of the selected text.
                        if (!isCancel && mAetrMode) {
                            RemoteInput remoteInput = new RemoteInput.Builder(OUTPUT_KEY_TEXT_REPLY).setLabel(mContext.getString(R.string.aetr_dialog_change_aetr)).build();
                            builder.addRemoteInput(remoteInput);
                        }
                        mBuilder.addAction(builder.build());
                        // The timer intent reuses the timer action string and is returned with its
                        // due time, instead of being attached as a button.
                        if (mTimer && isTimer) {
                            timerIntent = getServicePendingIntentForAction(timerAction, timerAction, requestCode, customIntent);
                        }
                    }
                }
            }

            // Tapping the notification opens the dialog with the built launch intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, UtilsKt.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            mBuilder.setContentIntent(pendingIntent);

            // Only with full-screen permission. The copied intent carries the delete pending
            // intent, so a dialog shown full screen sends the cancel result once.
            if (PermissionChecker.checkSelfPermission(applicationContext, Manifest.permission.USE_FULL_SCREEN_INTENT) == PermissionChecker.PERMISSION_GRANTED) {
                Intent fullScreenIntent = new Intent(intent);
                fullScreenIntent.putExtra(INPUT_NOTIFICATION_PENDING_INTENT_DELETE, deleteIntent);
                PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(applicationContext, 0, fullScreenIntent, UtilsKt.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                mBuilder.setFullScreenIntent(fullScreenPendingIntent, true);
            }

            return new NotificationWithTimer(mBuilder.build(), timerIntent, when);
        }

        /**
         * Uses the builder's custom intent as the template.
         */
        private PendingIntent getServicePendingIntentForAction(String uniqueAction, String timerAction, int requestCode, Pair<Integer, Intent> integerIntentPair) {
            return getServicePendingIntentForAction(mContext.getApplicationContext(), mCustomIntent, uniqueAction, timerAction, requestCode, integerIntentPair);
        }

        /**
         * The copy gets a unique action, the notification id, the timer action and code, and then
         * all extras of the result intent. The pair's code (ACCEPT or CANCEL) becomes the pending
         * intent's request code.
         */
        private static PendingIntent getServicePendingIntentForAction(Context context, Intent customIntent, String uniqueAction, String timerAction, int requestCode, Pair<Integer, Intent> integerIntentPair) {
            Intent intent = new Intent(customIntent);
            // A unique action keeps the pending intents from replacing each other
            intent.setAction(uniqueAction);
            intent.putExtra(OUTPUT_NOTIFICATION_ID, NOTIFICATION_ID_AETR);
            intent.putExtra(OUTPUT_TIMER_ACTION, timerAction);
            intent.putExtra(OUTPUT_TIMER_RESULT_CODE, requestCode);
            intent.putExtras(integerIntentPair.component2().getExtras());
            return PendingIntent.getService(context, integerIntentPair.component1(), intent, UtilsKt.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        }

        /**
         * The notification's content and full-screen intents wrap the same intent that is returned
         * for direct launch.
         */
        public IntentWithNotification buildWithNotification() {
            Intent intent = build();
            NotificationWithTimer notification = buildNotification(intent);
            return new IntentWithNotification(intent, notification);
        }
    }

    @Override
    public void onClick(View view) {
        accept(view);
    }

    /**
     * In AETR mode a button without an id tag is handled as id -1, which starts nothing.
     */
    private void accept(View view) {
        if (mAetrMode) {
            Integer id = (Integer) view.getTag(R.id.view_tag_key_select_dialog_id);
            processAetrResult(id != null ? id : -1, EFrom.USER);
        } else {
            acceptStandard(view, EFrom.USER);
        }
    }

    /**
     * A null item counts as enabled. A disabled timer item in AETR mode falls back to the standard
     * result path.
     */
    private void accept(InputDialogItem item, int id, EFrom from) {
        boolean enabled = item == null || item.mEnabled;
        if (mAetrMode && enabled) {
            processAetrResult(id, from);
        } else {
            acceptStandard(id, from);
        }
    }

    /**
     * The cancel item id goes through the same path that a choice of that item would take.
     */
    private void cancel(EFrom from) {
        if (mAetrMode) {
            processAetrResult(mCancelItemId, from);
        } else {
            cancelStandard(from);
        }
    }

    /**
     * Parses both activity results and notification service intents. Missing extras become -1 for
     * the id, 0 for the numbers and false for the flag.
     */
    public static class Output {
        private final int mId;
        private String mText;
        private final Bundle mBundle;
        private final EFrom mFrom;
        private final boolean mIsFromNotification;

        private final int mNotificationId;
        private final String mTimerAction;
        private final int mTimerResultCode;

        public Output(Intent data) {
            mId = data.getIntExtra(OUTPUT_SELECTED_ID, -1);
            mText = data.getStringExtra(OUTPUT_SELECTED_STRING);
            mBundle = data.getBundleExtra(BUNDLE);
            mFrom = EFrom.parse(data.getStringExtra(OUTPUT_FROM_TYPE));
            mIsFromNotification = data.getBooleanExtra(OUTPUT_IS_FROM_NOTIFICATION, false);
            mNotificationId = data.getIntExtra(OUTPUT_NOTIFICATION_ID, 0);
            mTimerAction = data.getStringExtra(OUTPUT_TIMER_ACTION);
            mTimerResultCode = data.getIntExtra(OUTPUT_TIMER_RESULT_CODE, 0);
            // A text reply typed into a notification action replaces the selected string.
            Bundle remoteInput = RemoteInput.getResultsFromIntent(data);
            if (remoteInput != null) {
                CharSequence remoteInputCs = remoteInput.getCharSequence(OUTPUT_KEY_TEXT_REPLY);
                if (remoteInputCs != null) {
                    mText = remoteInputCs.toString();
                }
            }
        }

        public int getId() {
            return mId;
        }

        public String getText() {
            return mText;
        }

        public Bundle getBundle() {
            return mBundle;
        }

        /**
         * Reads the id written by Builder.build into the echoed bundle.
         */
        public int getParamId() {
            return mBundle.getInt(BUNDLE_PARAM_ID);
        }

        public EFrom getFrom() {
            return mFrom;
        }

        public int getNotificationId() {
            return mNotificationId;
        }

        public String getTimerAction() {
            return mTimerAction;
        }

        public int getTimerResultCode() { return mTimerResultCode; }

        public boolean getIsFromNotification() { return mIsFromNotification; }
    }

    private int getLayoutResId() {
        return R.layout.activity_dialog_simple_select;
    }
}
