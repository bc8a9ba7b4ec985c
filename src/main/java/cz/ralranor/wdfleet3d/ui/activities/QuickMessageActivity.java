/*
 * Lists the stored quick messages for the active car from the main database and hands the chosen
 * text back to the calling activity as a result. onCreate injects dependencies, wires the bar
 * fragment and subscribes to a database query that rebuilds the adapter on each non-empty
 * emission. The refresh button asks the web service for messages and starts a progress indicator,
 * which the broadcast receiver stops; the receiver is registered only between onStart and onStop.
 * Selection lives in the ListView's single-choice check: refreshAcceptButton mirrors it into the
 * accept button, and acceptMessage reads it.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityQuickMessageBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.io.model.MobileMessageApiModel;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.items.QuickMessageListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.ui.adapters.QuickMessageAdapter;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;
import cz.ralranor.wdfleet3d.utils.SnackbarUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class QuickMessageActivity extends BaseActivityDisposable implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * These three fields are set by the FleetApp component at the very start of onCreate, before
     * the query or any click handler uses them.
     */
    @Inject
    DatabaseMain mMainDb;
    @Inject
    LoggedPref mLPref;
    @Inject
    WebService mWebService;

    private ActivityQuickMessageBinding mBinding;
    private MainBarFragment mMainBarFragment;
    private QuickMessageAdapter mAdapter;
    /**
     * Position of the previous tap, or -1 before any tap. Tapping row 2 stores 2, and tapping row
     * 2 again calls acceptMessage.
     */
    private int mLastPosition = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs first so that the fields marked @Inject are already set when the rest of
        // onCreate reads them.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_quick_message);

        // While there is no adapter, or the adapter is empty, the list shows the empty text view
        // instead.
        mBinding.list.setEmptyView(mBinding.empty);
        mBinding.list.setOnItemClickListener(this);
        // Single choice mode makes getCheckedItemPosition report the tapped row, which the accept
        // button and acceptMessage both depend on.
        mBinding.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        final MainBarFragment mainBarFragment = (MainBarFragment) getSupportFragmentManager().findFragmentById(R.id.main_bar_fragment);
        mMainBarFragment = mainBarFragment;
        if (mainBarFragment != null) {
            // Context 1 becomes the accept button and context 2 the refresh button; both, and the
            // back button, are routed to onClick here. init is called only after every setting is
            // made.
            mainBarFragment.setDisplayButtons(false, true);
            mainBarFragment.setContext1Visible(true);
            mainBarFragment.setContext1ImageResource(R.drawable.ic_accept);
            mainBarFragment.setContext2Visible(true);
            mainBarFragment.setContext2ImageResource(R.drawable.ic_refresh);
            mainBarFragment.setContextButtonsListener(this);
            mainBarFragment.setBackButtonImageResource(R.drawable.ic_back);
            mainBarFragment.setBackButtonListener(this);
            mainBarFragment.init();
        }
        // Queries with 0 and the active car id on the io scheduler and delivers results on the
        // main thread; AutoDispose ends the stream at ON_DESTROY.
        addSubscription(mMainDb.mobileMessageDao().getQuickMessages(0, mLPref.activeCarId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query mobile messages was disposed."))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    final ArrayList<QuickMessageListItem> quickMessages = new ArrayList<>(result);
                    // Only a non-empty result replaces the adapter; an empty one sets the empty
                    // text and leaves any earlier adapter in place.
                    if (quickMessages.size() > 0) {
                        int lastCheckedCarPosition = 0;
                        if (mBinding.list != null) {
                            // The checked row is read before the new adapter is set and is
                            // re-checked afterwards, because setting an adapter resets the list's
                            // choice; for example, row 3 stays checked when the list is
                            // re-emitted.
                            lastCheckedCarPosition = mBinding.list.getCheckedItemPosition();
                        }
                        mAdapter = new QuickMessageAdapter(this, quickMessages);
                        mBinding.list.setAdapter(mAdapter);
                        if (mBinding.list != null) {
                            mBinding.list.setItemChecked(lastCheckedCarPosition, true);
                        }
                    } else {
                        mBinding.empty.setText(R.string.quick_messages_list_empty);
                    }
                    // Runs after every emission, so the accept button matches whatever row is
                    // checked now.
                    refreshAcceptButton();
                }, throwable -> {
                    Timber.w(throwable, "Can't query mobile messages");
                    if (mAdapter != null) {
                        // A failed query clears the current items through swapItems(null), then
                        // refreshes the accept button to match.
                        mAdapter.swapItems(null);
                    }
                    refreshAcceptButton();
                }, () -> Timber.v("Query mobile messages was completed."))
        );
        logLifecycle(getClass(), "OnCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver listens for this broadcast action only while the activity is started;
        // onStop unregisters it.
        if (mReceiver != null) {
            registerReceiver(mReceiver, new IntentFilter("cz.ralranor.wdfleet.intent.7"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(getClass(), "OnResume");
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
    protected void onStop() {
        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the failure is only
                // logged and super.onStop still runs.
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                Timber.w(e, "receiver not unregistered");
            }
        }
        super.onStop();
    }

    /**
     * Shows the enabled icon and makes the accept button clickable only when a row is checked;
     * otherwise it shows the disabled icon and blocks clicks.
     */
    private void refreshAcceptButton() {
        if (mBinding.list != null && mMainBarFragment != null) {
            final boolean accept = mBinding.list.getCheckedItemPosition() != ListView.INVALID_POSITION;
            mMainBarFragment.setContext1ImageResource(accept ? R.drawable.ic_accept : R.drawable.ic_accept_disabled);
            mMainBarFragment.setContext1Clickable(accept);
            mMainBarFragment.init();
        }
    }

    /**
     * Every broadcast stops the progress indicator that refresh started. Result code -101 shows an
     * indefinite snackbar. A missing extra reads as -100 and shows nothing more.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Utils.stopProgress(mBinding.progress);
            final int resultCode = intent.getIntExtra("webservice_result_code", -100);
            if (resultCode == -101) {
                SnackbarUtils.showIndefinite(mBinding.getRoot(), R.string.quick_messages_offline_get);
            }
        }

    };

    @Override
    public void onItemClick(AdapterView adapter, View v, int position, long id) {
        // The list updates its checked row before it calls this listener, so the button already
        // reflects the tapped row.
        refreshAcceptButton();
        // A second tap on the same row accepts it; a tap on any other row only records that row.
        if (position == mLastPosition) {
            acceptMessage();
        } else {
            mLastPosition = position;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches bar buttons by view id; any other view is ignored.
        if (v.getId() == R.id.context_1_bar_button) {
            acceptMessage();
        } else if (v.getId() == R.id.back_bar_button) {
            cancel();
        } else if (v.getId() == R.id.context_2_bar_button) {
            refresh();
        }
    }

    private void refresh() {
        // The indicator keeps running until mReceiver gets a broadcast.
        Utils.startProgress(mBinding.progress);
        mWebService.getCarMobileMess(mLPref.activeCarId(), MobileMessageApiModel.TYPE_USER_MESS, -1, -2);
    }

    private void acceptMessage() {
        // Does nothing when there is no list, no adapter, no checked row or no message text.
        // Otherwise it finishes with RESULT_FIRST_USER and puts the text in the "message" extra.
        if (mBinding.list != null && mAdapter != null) {
            final int position = mBinding.list.getCheckedItemPosition();
            if (position != ListView.INVALID_POSITION) {
                final QuickMessageListItem model = mAdapter.getItem(position);
                if (model != null && model.mText != null) {
                    final Intent intent = new Intent();
                    intent.putExtra("message", model.mText);
                    ActivityUtils.finishActivity(this, Activity.RESULT_FIRST_USER, intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        ActivityUtils.finishActivity(this, Activity.RESULT_CANCELED);
    }

}
