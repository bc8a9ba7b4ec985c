/*
 * Shows the offline requests stored in the local database in a list, ordered by the timestamp
 * query, and lets the user send a pending request or open its details through a select dialog.
 * onCreate injects the database and web service, then subscribes to an observable query, and every
 * emission rebuilds the adapter. A tap opens DialogSimpleSelectActivity with the request id
 * attached. onActivityResult reads the chosen option and that id back and dispatches to
 * sendRequest or showRequest. The back class from the launching intent survives state saves and is
 * handed to DebugSettingsActivity when the screen closes.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.ActivityRequestListBinding;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.model.items.RequestListItem;
import cz.ralranor.wdfleet3d.ui.activities.settings.DebugSettingsActivity;
import cz.ralranor.wdfleet3d.ui.adapters.RequestsAdapter;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import timber.log.Timber;

public class RequestListActivity extends BaseActivityDisposable implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Package-private so the members injector can assign it directly; it is filled by the inject
     * call at the start of onCreate.
     */
    DatabaseRequests mRequestsDb;
    WebService mWebService;

    private ActivityRequestListBinding mBinding;
    private RequestsAdapter mAdapter;

    /**
     * Class taken from the back_class intent extra, saved under mBackClass across recreation and
     * forwarded unchanged by close(); it stays null when the intent has no such extra.
     */
    private Class mBackClass;

    /**
     * Request code for the select dialog. It shares the value 1 with DIALOG_SELECT_RESPONSE_SEND
     * without conflict, because it is matched against requestCode while the others are matched
     * against the dialog's selected item id.
     */
    private final int DIALOG_REQUEST_SELECT = 1;
    private final int DIALOG_SELECT_RESPONSE_SEND = 1;
    private final int DIALOG_SELECT_RESPONSE_SHOW = 2;
    private final int DIALOG_SELECT_RESPONSE_CLOSE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected first so that mRequestsDb is already set when the query below
        // dereferences it.
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();

        if (intent != null) {
            mBackClass = (Class) intent.getSerializableExtra("back_class");
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_request_list);
        // The ListView shows the empty view while its adapter is null or empty, so the placeholder
        // is visible until the first query result arrives.
        mBinding.list.setEmptyView(mBinding.empty);
        mBinding.list.setOnItemClickListener(this);

        // Init top (header) button
        SectionButton topBarButton = findViewById(R.id.back_bar_button);
        topBarButton.setImageResource(R.drawable.ic_back);
        topBarButton.setOnClickListener(this);


        // Query requests from database
        addSubscription(
                mRequestsDb.requestDao().getAllOrderTimestampObs()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(() -> Timber.v("Query requests was disposed."))
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        /* next() */
                        .subscribe(r -> {
                                    // Each emission copies the result into a new list and replaces
                                    // the whole adapter, so any later database change redisplays
                                    // the full list; an empty result also switches the placeholder
                                    // to the empty-list message.
                                    ArrayList<RequestListItem> requests = new ArrayList(r);
                                    // Create and insert adapter to ListView
                                    mAdapter = new RequestsAdapter(this, requests);
                                    mBinding.list.setAdapter(mAdapter);
                                    if (requests.size() == 0) {
                                        ((TextView) findViewById(R.id.empty)).setText(R.string.requests_list_empty);
                                    }
                                },
                                /* error */
                                throwable -> {
                                    // After onError the stream is terminated, so the list stops
                                    // following database changes; an existing adapter is given
                                    // null items.
                                    Timber.w(throwable, "Can't query requests");
                                    // Swap items in adapter
                                    if (mAdapter != null) {
                                        mAdapter.swapItems(null);
                                    }
                                },
                                /* complete() */
                                () -> Timber.v("Query requests was completed.")
                        )
        );
        logLifecycle(this.getClass(), "OnCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(this.getClass(), "OnResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(this.getClass(), "OnPause");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(this.getClass(), "OnDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pass necessary information to restore
        outState.putSerializable("mBackClass", mBackClass);
    }

    /**
     * Android calls this only when saved state exists, so savedInstanceState is not null here; the
     * restored value replaces whatever onCreate read from the intent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore passed information
        mBackClass = (Class) savedInstanceState.getSerializable("mBackClass");
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        RequestListItem item = mAdapter.getItem(position);
        if (item != null) {
            // Send is offered only while mTimestampDone is 0 and show only when mResponse is not
            // -999, but close is always added; for a done request with a response the dialog lists
            // show and close.
            DialogSimpleSelectActivity.Builder dialog = new DialogSimpleSelectActivity.Builder(this, mPPref)
                    .setMessage(R.string.request_list_dialog_select_title);
            if (item.mTimestampDone == 0L) {
                dialog.addInputItem(DIALOG_SELECT_RESPONSE_SEND, R.string.request_list_dialog_select_response_send);
            }
            if (item.mResponse != -999){
                dialog.addInputItem(DIALOG_SELECT_RESPONSE_SHOW, R.string.request_list_dialog_select_response_show);
            }
            dialog.addInputItem(DIALOG_SELECT_RESPONSE_CLOSE, R.string.close);
            dialog.setLastItemSelected();
            // The id set here is expected back in the result bundle under bundle_param_id, where
            // onActivityResult reads it.
            dialog.setParamId(item.mId);

            ActivityUtils.startActivityForResult(this, dialog.build(), DIALOG_REQUEST_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without data are only logged and otherwise ignored.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
            return;
        }
        switch (requestCode) {
            case DIALOG_REQUEST_SELECT: {
                DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
                // Choosing close returns DIALOG_SELECT_RESPONSE_CLOSE, which has no case here, so
                // that choice triggers no action.
                switch (output.getId()) {
                    case DIALOG_SELECT_RESPONSE_SEND:
                        if (output.getBundle() != null) {
                            // -1 is the fallback for a missing id and suppresses the send.
                            int requestId = output.getBundle().getInt("bundle_param_id", -1);
                            if (requestId != -1) {
                                sendRequest(requestId);
                            }
                        }
                        break;
                    case DIALOG_SELECT_RESPONSE_SHOW: {
                        if (output.getBundle() != null) {
                            int requestId = output.getBundle().getInt("bundle_param_id", -1);
                            if (requestId != -1) {
                                showRequest(requestId);
                            }
                        }
                        break;
                    }
                }
            }
            default:
                break;
        }
    }

    private void sendRequest(int id) {
        // Sending is delegated to WebService by request id; nothing in this activity updates the
        // list directly.
        mWebService.sendOfflineRequest(id);
    }

    private void showRequest(int id) {
        // RequestInfoActivity receives the id through the request_id extra.
        Intent i = new Intent(this, RequestInfoActivity.class);
        i.putExtra("request_id", id);
        ActivityUtils.startActivity(this, i);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_bar_button) {
            // GoBack
            close();
        }
    }

    /**
     * The header button and system back both go through close(), so leaving this screen opens
     * DebugSettingsActivity rather than just finishing.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Finishes this activity and starts DebugSettingsActivity, passing the stored back class along
     * in the back_class extra.
     */
    private void close() {
        Intent intent = new Intent(this, DebugSettingsActivity.class);
        intent.putExtra("back_class", mBackClass);
        ActivityUtils.finishAndStartActivity(this, intent);
    }

}
