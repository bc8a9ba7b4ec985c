/*
 * Shows the files attached to one route with each row's download state, and opens the file, starts
 * its download or restarts a running download when a row is clicked. onCreate reads the route id.
 * onResume registers for download progress events and starts queries for the file list, the route
 * name and the stop path, with results delivered on the main thread. Each progress event is stored
 * in mLastEvent and re-runs the file query, so the state texts are rebuilt. Clicks can lead to
 * selection dialogs whose answers come back through onActivityResult with request codes 1, 2 and
 * 4.
 */
package cz.ralranor.wdfleet3d.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.databinding.FragmentRouteFilesBinding;
import cz.ralranor.wdfleet3d.services.job.FileDownloadService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.items.RouteFilesListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.ui.adapters.RouteFilesAdapter;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.utils.FileUtils;
import cz.ralranor.wdfleet3d.utils.PermissionsUtils;
import cz.ralranor.wdfleet3d.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class RouteFilesFragment extends RxFragmentCompositeDisposable implements View.OnClickListener {

    private FragmentRouteFilesBinding mBinding;
    /**
     * Keys for the three subscriptions passed to addSubscription; the file query always uses
     * SUB_FILES, including when a progress event restarts it.
     */
    private static final int SUB_FILES = 3;
    private static final int SUB_ROUTE_NAME = 1;
    private static final int SUB_STOPS = 2;
    private RouteFilesAdapter mAdapter;
    @Inject
    PersistentPref mPPref;
    @Inject
    LoggedPref mLPref;
    @Inject
    DatabaseMain mMainDb;
    private int mIdRoute;
    /**
     * Latest download progress event; updateState applies it only to the row whose file id and
     * route id both match, and only a newer event replaces it.
     */
    private FileDownloadService.DownloadProgressEvent mLastEvent;

    /**
     * Stores the route id under "id_route" for onCreate to read back; without arguments mIdRoute
     * stays 0.
     */
    public static RouteFilesFragment newInstance(int idRoute){
        final RouteFilesFragment f = new RouteFilesFragment();
        final Bundle args = new Bundle();
        args.putInt("id_route", idRoute);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FleetApp.getComponent(requireContext()).inject(this);
        final Bundle args = getArguments();
        if (args == null)
            return;
        mIdRoute = args.getInt("id_route");
    }

    /**
     * For every emission, each row first gets its signed filename and then its state text. The
     * order matters because updateState reads mSignedFilename. The adapter receives a copy of the
     * list, and a query error empties the adapter.
     */
    private void createFilesSubscription() {
        addSubscription(SUB_FILES, mMainDb.fileDao().getAllByIdRoute(mIdRoute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    Timber.v("Query files was disposed.");
                })
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(items -> {
                            final ArrayList<RouteFilesListItem> filesItems = new ArrayList<>(items);
                            for(RouteFilesListItem item : filesItems) {
                                item.mSignedFilename = FileUtils.getFileNameWithSignature(item.mIdFile, item.mName, mLPref);
                                updateState(item);
                            }
                            mAdapter.swapItems(filesItems);
                        },
                        throwable -> {
                            Timber.w(throwable, "Can't query files");
                            mAdapter.swapItems(null);
                        },
                        () -> {
                            Timber.v("Query files was completed.");
                        }));
    }

    /**
     * The bus is registered first so no progress event is missed. The file query starts before
     * initializeData creates mAdapter. This works because observeOn(mainThread) posts results to
     * the main loop, and they run only after onResume returns and mAdapter is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        createFilesSubscription();
        initializeData();
    }

    /**
     * Builds the row's state text from its signed file, its expected size and the last event if it
     * is for this row. For example, an event for file 7 of route 3 is passed only for the row with
     * mIdFile 7 and mIdRoute 3, and every other row gets null. Without a context the text is
     * empty.
     */
    private void updateState(final RouteFilesListItem item) {
        final Context ctx = getContext();
        final FileDownloadService.DownloadProgressEvent event = mLastEvent != null && mLastEvent.getIdFile() == item.mIdFile && mLastEvent.getIdRoute() == item.mIdRoute
                ? mLastEvent
                : null;
        item.mStateText = ctx != null
                ? FileUtils.getRouteFileState(ctx, item.mSignedFilename, item.mSize, event).getState(ctx)
                : "";
    }

    /**
     * Pairs with the register call in onResume, so events are handled only while the fragment is
     * resumed; EventBus throws if an already registered subscriber registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread: keeps the event and re-runs the file query so every row's
     * state is recomputed with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull FileDownloadService.DownloadProgressEvent event) {
        mLastEvent = event;
        createFilesSubscription();
    }

    /**
     * Attaches a new empty adapter, then fills the route name and the stop path description; an
     * empty name result shows no text.
     */
    private void initializeData() {
        mAdapter = new RouteFilesAdapter(getActivity(), null, this);
        mBinding.list.setAdapter(mAdapter);
        addSubscription(SUB_ROUTE_NAME, mMainDb.routeDao().getRouteNameObs(mIdRoute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    Timber.v("Query routes was disposed.");
                })
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                            mBinding.routeName.setText(result.orElse(null));
                        },
                        throwable -> {
                            Timber.w(throwable, "Can't query routes");
                        },
                        () -> {
                            Timber.v("Query routes was completed.");
                        }));


        addSubscription(SUB_STOPS, mMainDb.stopDao().getStopsPathByRouteIdObserver(mIdRoute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    Timber.v("Query stops was disposed.");
                })
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                            mBinding.routeDescription.setText(result);
                        },
                        throwable -> {
                            Timber.w(throwable, "Can't query stops");
                        },
                        () -> {
                            Timber.v("Query stops was completed.");
                        }));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_route_files, container, false);
        Utils.setupListItemsFocusable(mBinding.list);
        return mBinding.getRoot();
    }

    /**
     * Resolves the launch intent from the signed filename, the name used on disk; the plain
     * filename appears only in the log and the message. A null intent means an unknown type, and
     * an intent no activity accepts leads to the application-not-found dialog.
     */
    private void openFile(String filename, String signatureFilename) {
        Timber.d("opening file with filename %s and signed filename %s", filename, signatureFilename);
        final Intent openIntent = Utils.getLaunchIntentForFilename(requireContext(), signatureFilename);
        if (openIntent != null) {
            try {
                startActivity(openIntent);
            } catch (ActivityNotFoundException e) {
                showApplicationNotFound(filename);
            }
        } else {
            showUnknownTypeDialog();
        }
    }

    private void showApplicationNotFound(String filename) {
        startActivity(new DialogSimpleSelectActivity.Builder(getActivity(), mPPref)
                .setMessage(getString(R.string.active_route_files_application_not_found, filename))
                .addSingleInputItem(R.string.ok)
                .build());
    }

    private void showOfflineDialog() {
        startActivity(new DialogSimpleSelectActivity.Builder(getActivity(), mPPref)
                .setMessage(getString(R.string.active_route_files_offline))
                .addSingleInputItem(R.string.ok)
                .build());
    }

    private void showUnknownTypeDialog() {
        startActivity(new DialogSimpleSelectActivity.Builder(getActivity(), mPPref)
                .setMessage(R.string.active_route_files_unknown_type)
                .addSingleInputItem(R.string.ok)
                .build());
    }

    /**
     * Without a context or storage permission it shows a permission dialog with request code 4
     * instead. While permissionStorageAskedCount is 0 or 1 it offers to grant (item 2); from 2 on
     * it offers app settings (item 1); item 3 cancels. When offline, nothing is downloaded.
     */
    private void downloadFile(Bundle bundle) {
        if (getContext() == null || getContext().getApplicationContext() == null || !PermissionsUtils.hasRequiredStoragePermission(getContext().getApplicationContext())) {
            final DialogSimpleSelectActivity.Builder b = new DialogSimpleSelectActivity.Builder(getActivity(), mPPref)
                    .setMessage(R.string.perm_no_storage_cannot_do);
            if (mPPref.permissionStorageAskedCount() < 2)
                b.addInputItem(2, R.string.perm_grant_permission);
            else
                b.addInputItem(1, R.string.perm_open_settings);
            b.setLastItemSelected();
            b.addInputItem(3, R.string.cancel);
            b.setLastItemAsCancel();
            startActivityForResult(b.build(), 4);
            return;
        }
        final Context appCtx = getContext().getApplicationContext();
        if (Utils.isInternetAvailable(appCtx)) {
            final int idFile = bundle.getInt("dialog_bundle_file_id");
            final int idRoute = bundle.getInt("dialog_bundle_route_id");
            FileDownloadService.downloadRouteFile(appCtx, (long) idRoute, idFile);
        } else {
            showOfflineDialog();
        }
    }

    /**
     * Copies the file and route id tags into the keys that downloadFile reads; both tags must be
     * set, because unboxing a missing Integer throws NullPointerException.
     */
    private Bundle createFileDetailsBundle(View view) {
        final Integer idFile = (Integer) view.getTag(R.id.view_tag_key_files_idfile);
        final Integer idRoute = (Integer) view.getTag(R.id.view_tag_key_files_idroute);
        final Bundle args = new Bundle();
        args.putInt("dialog_bundle_file_id", idFile);
        args.putInt("dialog_bundle_route_id", idRoute);
        return args;
    }

    /**
     * The ids bundle travels through the dialog and returns with request code 1; only answer 1
     * leads to stopDownloadingAndStart.
     */
    private void showThisDownloadingDialog(Bundle args) {
        startActivityForResult(new DialogSimpleSelectActivity.Builder(getActivity(), mPPref)
                .setMessage(R.string.active_route_files_this_downloading)
                .addInputItem(1, R.string.yes)
                .addInputItem(2, R.string.close)
                .setLastItemAsCancel()
                .setBundle(args)
                .build(),1);

    }

    /**
     * Same choice when a different file is downloading, returned with request code 2 and handled
     * the same way.
     */
    private void showOtherDownloadingDialog(Bundle args) {
        startActivityForResult(new DialogSimpleSelectActivity.Builder(getActivity(), mPPref)
                .setMessage(R.string.active_route_files_other_downloading)
                .addInputItem(1, R.string.yes)
                .addInputItem(2, R.string.close)
                .setLastItemAsCancel()
                .setBundle(args)
                .build(), 2);
    }

    /**
     * Checks in order: the finished signed file opens; else this file's temp file means its
     * download is running; else any temp file in the fleet directory means another download is
     * running; only with none does the download start directly.
     */
    @Override
    public void onClick(View view) {
        final String filename = (String) view.getTag(R.id.view_tag_key_files_filename);
        final String signedFilename = (String) view.getTag(R.id.view_tag_key_files_signed_filename);
        final File fleetDir = FileUtils.getWdFleetDir(requireContext());
        if (new File(fleetDir, signedFilename).exists()) { // file is local opens file
            openFile(filename, signedFilename);
        } else {
            final Bundle args = createFileDetailsBundle(view);
            if (FileUtils.getTempFile(fleetDir, signedFilename).exists()) { // is downloading offer stop download
                showThisDownloadingDialog(args);
            } else {
                final File[] tempFiles = getTempFiles(requireContext());
                if (tempFiles != null && tempFiles.length > 0) { // is other file downloading
                    showOtherDownloadingDialog(args);
                } else {
                    downloadFile(args);
                }
            }
        }
    }

    /**
     * Files in the fleet directory ending with the fixed temp suffix; null if listFiles fails,
     * which callers treat as no download.
     */
    @Nullable
    private File[] getTempFiles(Context context) {
        return FileUtils.getWdFleetDir(context).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".3d801aa532c1cec3");
            }
        });
    }

    /**
     * Stops the service and deletes every temp file so later clicks no longer see a running
     * download, then starts the chosen download; failed deletes are ignored.
     */
    private void stopDownloadingAndStart(Bundle args) {
        final Activity a = getActivity();
        if(a != null && a.getApplicationContext() != null)
            FileDownloadService.stopService(a.getApplicationContext());
        final File[] tempFiles = getTempFiles(requireContext());
        if (tempFiles != null) {
            for(File temp : tempFiles) {
                temp.delete();
            }
        }
        downloadFile(args);
    }

    /**
     * For codes 1 and 2 only item 1 acts. Code 4 first increments the prompt count, so the third
     * prompt offers settings instead; then item 2 asks for permission and item 1 opens settings. A
     * null result intent is only logged and is not counted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            final DialogSimpleSelectActivity.Output output = new DialogSimpleSelectActivity.Output(data);
            final int itemId = output.getId();
            if (requestCode == 1) {
                if (itemId == 1) {
                    final Bundle args = output.getBundle();
                    stopDownloadingAndStart(args);
                }
            } else if(requestCode == 2) {
                if (itemId == 1) {
                    final Bundle args = output.getBundle();
                    stopDownloadingAndStart(args);
                }
            } else if (requestCode == 4) {
                mPPref.permissionStorageAskedCount(mPPref.permissionStorageAskedCount() + 1);
                if (output.getId() == 2)
                    PermissionsUtils.askForStoragePermission(requireActivity(), 1);
                else if (output.getId() == 1) {
                    PermissionsUtils.openApplicationSettings(requireActivity());
                }
            }
        } else {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode);
        }
    }

}
