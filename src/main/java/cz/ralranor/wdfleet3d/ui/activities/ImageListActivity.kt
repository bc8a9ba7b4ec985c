/*
 * Shows the active car's stored photos, signatures and documents in a list. It also lets the user
 * add new ones by camera, gallery, signature screen or document picker, record a barcode message,
 * edit an item's type and description, delete items and queue them for sending. onCreate binds the
 * list to a database query filtered by the launch type. Every started activity returns through
 * onActivityResult, which only stores the result in mArd. doRealOnActivityResult later dispatches
 * that result by request code, from onResume or after saved state is restored. mPendingImage is
 * the item that most dialogs act on. A nonzero confirm action id turns on multi-selection and ends
 * the screen with the selected file names.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.google.common.base.Joiner
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityImageListBinding
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import cz.ralranor.wdfleet3d.storage.db.model.Image
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.embeded.ImageWithFileType
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.activities.model.ActivityResultData
import cz.ralranor.wdfleet3d.ui.adapters.ImageAdapter
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.ImageUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.PermissionsUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.UriInfo
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.copyFile
import cz.ralranor.wdfleet3d.utils.getInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Acts as the click and long-click listener for ImageAdapter rows and as the click listener for
 * the main bar's back and context buttons. Every request code passed to startActivityForResult
 * here is decoded again in doRealOnActivityResult, so a code added in one place must be handled in
 * the other.
 */
class ImageListActivity : BaseActivityDisposable(), ImageAdapter.OnItemClickListener,
    ImageAdapter.OnItemLongClickListener, View.OnClickListener {
    /**
     * Injected in onCreate before super.onCreate, so these lateinit fields must not be read before
     * that call.
     */
    @Inject
    lateinit var mMainDb: DatabaseMain
    @Inject
    lateinit var mRequestsDb: DatabaseRequests
    @Inject
    lateinit var mLPref: LoggedPref
    @Inject
    lateinit var mWebService: WebService
    /**
     * The list filter and mode from the launch extra: 0 shows all kinds and every add button,
     * while 1, 2 and 3 narrow the buttons, texts and auto-opened dialog. Any nonzero value also
     * makes back simply finish instead of opening MenuActivity.
     */
    private var mFromConfirmImageType = 0
    private var mBinding: ActivityImageListBinding? = null
    /**
     * Id of an item to scroll to once it appears in the list; -1 means nothing is waiting.
     * selectPendingImage sets it when the row is not yet in the adapter, and the submitList
     * callback in onCreate uses it.
     */
    private var smoothScrollToItemId: Long = -1
    private var mAdapter: ImageAdapter? = null
    /**
     * The row the current dialog chain works on; show, type, description, delete and send handlers
     * all read it. It is set by a click, a long-click or a successful insert, and only its id
     * survives recreation.
     */
    private var mPendingImage: ImageWithFileType? = null
    /**
     * Holds a picked document while the user decides on a non-Wi-Fi upload (request 14); it is
     * saved and restored with instance state so the answer still finds it.
     */
    private var mDocumentUriInfo: UriInfo? = null
    /**
     * Nonzero means the screen was opened to confirm an action: long-click selection, the
     * send-and-confirm button and the result intent all depend on it.
     */
    private var mFromConfirmActionId = 0
    /**
     * The latest unprocessed activity result. A newer onActivityResult overwrites an older one
     * that was never dispatched.
     */
    private var mArd: ActivityResultData? = null
    /**
     * Gates result dispatch in onResume. It is true at once on a fresh start, but after recreation
     * only once loadPendingImageInUi has restored mPendingImage, so results do not run against a
     * missing pending item.
     */
    private var isLoadedSavedInstance = false
    /**
     * Handles broadcasts for the three actions registered in onStart. Every broadcast first stops
     * the progress indicator that sendImage, repeatSend or addBarcode started.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Utils.stopProgress(mBinding?.progress)
            // A missing result extra reads as -100, which matches none of the branches below, so
            // such a broadcast only stops the progress.
            val resultCode = intent.getIntExtra("webservice_result_code", -100)
            // For the image action only -101 produces feedback, an indefinite snackbar; other
            // codes for that action are silent.
            if ("cz.ralranor.wdfleet.intent.20" == intent.action && resultCode == -101) {
                SnackbarUtils.showIndefinite(mBinding!!.root, R.string.image_offline_send)
            } else if ("cz.ralranor.wdfleet.intent.6" == intent.action ||
                "cz.ralranor.wdfleet.intent.11" == intent.action
            ) {
                // The two other actions share one outcome: -101 shows the offline snackbar, and
                // any positive code opens a one-button confirmation dialog. Codes of zero or below
                // other than -101 show nothing.
                if (resultCode == -101) {
                    SnackbarUtils.showIndefinite(mBinding!!.root, R.string.barcode_offline_sent)
                } else if (resultCode > 0) {
                    val intentDialog: Intent =
                        DialogSimpleSelectActivity.Builder(
                            this@ImageListActivity,
                            mPPref
                        )
                            .setMessage(R.string.barcode_successfully_sent)
                            .addSingleInputItem(R.string.ok)
                            .build()
                    // Started without a request code, so closing this dialog never reaches
                    // doRealOnActivityResult.
                    ActivityUtils.startActivity(this@ImageListActivity, intentDialog)
                }
            }
        }
    }

    /**
     * Init main menu
     * Set the visibility of some [MainBarFragment] components
     */
    private fun initMainBar() {
        // The cast is nullable, so a layout without the bar fragment skips all button setup
        // instead of failing.
        val hostFragment =
            supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        if (hostFragment != null) {
            hostFragment.setBackIconIfIsSourceCreatedFromBrilabex()
            hostFragment.setSubjectButtonSelected(15)
            hostFragment.setContextButtonsListener(this)
            hostFragment.setBackButtonListener(this)
            // Only confirm mode swaps in the back arrow image; the listener is set in both modes.
            if (mFromConfirmImageType != 0) {
                hostFragment.setBackButtonImageResource(R.drawable.ic_back)
            }
            // Picks which context buttons to show. Type 1 gets camera and gallery, 2 signature, 3
            // document. Any other value, including 0, gets all five, and only that case shows the
            // barcode button. Context 6 is managed separately by showMenuForCheckedImages.
            when (mFromConfirmImageType) {
                1 -> {
                    hostFragment.setContext1Visible(true)
                    hostFragment.setContext1ImageResource(R.drawable.ic_image)
                    hostFragment.setContext2Visible(true)
                    hostFragment.setContext2ImageResource(R.drawable.ic_gallery)
                }
                2 -> {
                    hostFragment.setContext3Visible(true)
                    hostFragment.setContext3ImageResource(R.drawable.ic_signature)
                }
                3 -> {
                    hostFragment.setContext5Visible(true)
                    hostFragment.setContext5ImageResource(R.drawable.ic_document)
                }
                else -> {
                    hostFragment.setContext1Visible(true)
                    hostFragment.setContext1ImageResource(R.drawable.ic_image)
                    hostFragment.setContext2Visible(true)
                    hostFragment.setContext2ImageResource(R.drawable.ic_gallery)
                    hostFragment.setContext3Visible(true)
                    hostFragment.setContext3ImageResource(R.drawable.ic_signature)
                    hostFragment.setContext4Visible(true)
                    hostFragment.setContext4ImageResource(R.drawable.ic_barcode)
                    hostFragment.setContext5Visible(true)
                    hostFragment.setContext5ImageResource(R.drawable.ic_document)
                }
            }
            // init is called after all visibility and image settings, and showMenuForCheckedImages
            // calls it again after changing context 6.
            hostFragment.init()
        }
    }

    /**
     * Sets the placeholder text shown until the first query result; setEmptyText replaces it when
     * the result is empty. Both map types 1–3 to their own strings and anything else to the
     * general one.
     */
    private fun setLoadingText() {
        when (mFromConfirmImageType) {
            1 -> mBinding!!.empty.setText(R.string.image_list_photo_loading)
            2 -> mBinding!!.empty.setText(R.string.image_list_signature_loading)
            3 -> mBinding!!.empty.setText(R.string.image_list_document_loading)
            else -> mBinding!!.empty.setText(R.string.image_list_loading)
        }
    }

    private fun setEmptyText() {
        when (mFromConfirmImageType) {
            1 -> mBinding!!.empty.setText(R.string.image_list_photo_empty)
            2 -> mBinding!!.empty.setText(R.string.image_list_signature_empty)
            3 -> mBinding!!.empty.setText(R.string.image_list_document_empty)
            else -> mBinding!!.empty.setText(R.string.image_list_empty)
        }
    }

    /**
     * Init list
     */
    private fun initComponents() {
        // Loading text comes first so the placeholder reads correctly before the asynchronous
        // query returns.
        setLoadingText()
        // The activity is passed three times because it implements all the listener roles the
        // adapter takes.
        mAdapter = ImageAdapter(this, this, this)
        mBinding?.list?.adapter = mAdapter
        mBinding?.list?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        initMainBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so the injected fields, including those the base class
        // may touch, are ready before any setup runs.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        // Keeps the screen awake while this screen is visible, including while the user waits on
        // the camera or dialogs launched from here.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val intent = intent
        // Both extras default to 0, which means plain browsing mode with all buttons and no
        // selection.
        mFromConfirmActionId = intent.getIntExtra("image_list_action_id", 0)
        mFromConfirmImageType = intent.getIntExtra(
            "from_confirm_action_type",
            0
        )
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_image_list)
        initComponents()
        // The bundle round trip leaves type equal to mFromConfirmImageType. A value of 2 is stored
        // and read back as 2, and 0 is never stored, so getInt returns its default 0.
        val bundle = Bundle()
        if (mFromConfirmImageType != 0) {
            bundle.putInt("from_confirm_action_type", mFromConfirmImageType)
        }
        val type = bundle.getInt(
            "from_confirm_action_type",
            0
        )
        // Subscribes on io and delivers on main, and is disposed automatically at ON_DESTROY. Each
        // emitted list replaces the adapter content, so inserts, deletes and updates done through
        // the DAO reach the UI here rather than being pushed manually.
        addSubscription(mMainDb.imageDao().getAllForCar(mLPref.activeCarId(), type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { Timber.v("Query images was disposed.") }
            .to(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe({ images ->
                if (mAdapter != null) {
                    // The commit callback runs after the diff is applied, which is the first
                    // moment a freshly inserted row has a position to scroll to.
                    mAdapter!!.submitList(images) {
                        if (smoothScrollToItemId != -1L) {
                            smoothScrollToItemId(smoothScrollToItemId)
                        }
                    }
                }
                // The empty view doubles as loading and empty indicator; it is hidden as soon as
                // any row exists.
                if (images.isEmpty()) {
                    setEmptyText()
                    mBinding?.empty?.visibility = View.VISIBLE
                } else
                    mBinding?.empty?.visibility = View.GONE
            }, { throwable: Throwable? ->
                Timber.w(
                    throwable,
                    "Can't query images"
                )
                // On a query error the list is cleared and the placeholder stays visible with
                // whatever text it last had.
                mAdapter?.submitList(null)
                mBinding?.empty?.visibility = View.VISIBLE
            }, { Timber.v("Query images was completed.") }))
        // A null bundle means a fresh launch, so there is no saved pending image to wait for and
        // dispatch can start on the first resume.
        if (savedInstanceState == null) {
            isLoadedSavedInstance = true
            // In a typed confirm mode the matching "add now?" dialog opens at once. Type 0 opens
            // nothing, and the dialog is not repeated after recreation.
            when (mFromConfirmImageType) {
                1 -> launchCameraImmediatelyDialog()
                2 -> launchSignatureImmediatelyDialog()
                3 -> launchDocumentImmediatelyDialog()
            }
        } else {
            // Restores a document still awaiting the Wi-Fi question, using the typed getParcelable
            // from API 33 and the untyped call with a safe cast before that.
            mDocumentUriInfo = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    (savedInstanceState.getParcelable(
                        "state_document_uri",
                        UriInfo::class.java)
                        )
                }
                else -> {
                    @Suppress("DEPRECATION")
                    (savedInstanceState.getParcelable<Parcelable>("state_document_uri")
                            as? UriInfo)
                }
            }
            // getLong returns 0 when no pending id was saved, and loadPendingImage then skips the
            // query.
            loadPendingImage(
                savedInstanceState.getLong("state_pending_image_id"),
                savedInstanceState
            )
        }
        logLifecycle(ImageListActivity::class.java, "OnCreate")
    }

    /**
     * Looks up the saved pending row in the background and then restores UI state on the main
     * thread. A success or an empty result both continue to loadPendingImageInUi, the empty case
     * with a null image. On error only a log is written, so isLoadedSavedInstance stays false and
     * onResume will not dispatch results.
     */
    private fun loadPendingImage(pendingId: Long, savedInstanceState: Bundle) {
        (Utils.backgroundMaybe { if (pendingId != 0L) mMainDb.imageDao().queryById(pendingId) else null } as Maybe<Image>)
            .to(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe({ image ->
                loadPendingImageInUi(
                    pendingId,
                    savedInstanceState,
                    image
                )
            }, { throwable: Throwable -> Timber.w(throwable, "Can't load pending image") },
                { loadPendingImageInUi(pendingId, savedInstanceState, null) })
    }

    /**
     * Restores scroll position and adapter selection from the bundle and rebuilds mPendingImage.
     * It then replays any activity result saved in the bundle, followed by one that arrived after
     * recreation, and finally enables resume-time dispatch.
     */
    private fun loadPendingImageInUi(pendingId: Long, savedInstanceState: Bundle?, image: Image?) {
        val layoutManager = mBinding?.list?.layoutManager
        if (layoutManager != null) {
            // Given null when the key was absent; the saved position is applied before later list
            // emissions so the list reopens where it was.
            layoutManager.onRestoreInstanceState(when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    savedInstanceState!!.getParcelable(
                        "state_layout_manager",
                        Parcelable::class.java
                    )
                }
                else -> {
                    @Suppress("DEPRECATION")
                    savedInstanceState!!.getParcelable("state_layout_manager")
                }
            })
        }
        mAdapter?.onRestoreInstanceState(savedInstanceState)
        // A pending id of 0 leaves mPendingImage untouched. A nonzero id whose row no longer
        // exists clears it. A found row is wrapped with an empty file type and 0.
        if (pendingId != 0L) {
            mPendingImage = if (image != null)
                ImageWithFileType(image, "", 0)
            else
                null
        }
        // doRealOnActivityResult always consumes mArd, so a result that came in before this
        // callback is set aside first. The bundle's result runs first, then the newer one is put
        // back and run, keeping the two in the order they happened.
        val ard = mArd
        mArd = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                savedInstanceState!!.getParcelable(
                    "state_activity_result_data",
                    ActivityResultData::class.java
                )
            }
            else -> {
                @Suppress("DEPRECATION")
                savedInstanceState!!.getParcelable<Parcelable>(
                    "state_activity_result_data"
                ) as? ActivityResultData
            }
        }
        doRealOnActivityResult()
        mArd = ard
        if (mArd != null) {
            doRealOnActivityResult()
        }
        // Only from here can onResume dispatch results, because mPendingImage is now restored.
        isLoadedSavedInstance = true
        // Recomputes the send button's visibility from the restored selection.
        showMenuForCheckedImages()
    }

    /**
     * Each key written here is read back by onCreate or loadPendingImageInUi; renaming a key on
     * one side loses that piece of state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An unsaved or id-less pending image writes nothing, and restore then sees 0.
        val pendingId = mPendingImage?.image?.mlId
        if (pendingId != null) {
            outState.putLong("state_pending_image_id", pendingId)
        }
        if (mDocumentUriInfo != null) {
            outState.putParcelable("state_document_uri", mDocumentUriInfo)
        }
        if (mArd != null) {
            outState.putParcelable("state_activity_result_data", mArd)
        }
        val layoutManager = mBinding?.list?.layoutManager
        if (layoutManager != null) {
            outState.putParcelable("state_layout_manager", layoutManager.onSaveInstanceState())
        }
        // Lets the adapter store its own selection; loadPendingImageInUi restores it with the same
        // bundle.
        mAdapter?.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(ImageListActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(ImageListActivity::class.java, "OnDestroy")
    }

    /**
     * Shows dialog for taking photo immediately
     */
    private fun launchCameraImmediatelyDialog() {
        // Option 1 leads to the camera, option 2 to the gallery, and option 3 is the cancel item,
        // which the request 7 handler ignores.
        val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_dialog_photo_immediately_title)
            .addInputItem(1, R.string.image_dialog_photo_immediately_capture)
            .addInputItem(2, R.string.image_dialog_photo_immediately_gallery)
            .addInputItem(3, R.string.image_dialog_photo_immediately_cancel)
            .setLastItemAsCancel()
            .build()
        // Request 7 is decoded in doRealOnActivityResult.
        ActivityUtils.startActivityForResult(this, intent, 7)
    }

    /**
     * Shows dialog for making signature immediately
     */
    private fun launchSignatureImmediatelyDialog() {
        // Option 1 opens the signature screen through request 8; option 2 cancels.
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_dialog_signature_immediately_title)
            .addInputItem(1, R.string.image_dialog_signature_immediately_create)
            .addInputItem(2, R.string.image_dialog_signature_immediately_cancel)
            .setLastItemAsCancel()
            .build()
        ActivityUtils.startActivityForResult(this, intent, 8)
    }

    /**
     * Shows dialog for making document immediately
     */
    private fun launchDocumentImmediatelyDialog() {
        // Option 1 opens the document browser through request 12; option 2 cancels.
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_dialog_document_immediately_title)
            .addInputItem(1, R.string.image_dialog_document_immediately_create)
            .addInputItem(2, R.string.image_dialog_document_immediately_cancel)
            .setLastItemAsCancel()
            .build()
        ActivityUtils.startActivityForResult(this, intent, 12)
    }

    override fun onStart() {
        super.onStart()
        // The same receiver is registered for three actions, so it only reacts while the activity
        // is started. onStop's unregister removes it.
        registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.20"))
        registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.6"))
        registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.11"))
    }

    override fun onResume() {
        super.onResume()
        if (isLoadedSavedInstance) {
            doRealOnActivityResult()
        }
        logLifecycle(ImageListActivity::class.java, "OnResume")
    }

    override fun onStop() {
        // Unregistering a receiver that is not registered throws, so the failure is logged instead
        // of crashing onStop.
        try {
            unregisterReceiver(mReceiver)
        } catch (ex: Exception) {
            Timber.w(ex, "receiver not unregistered")
        }
        // super.onStop is called after unregistering so the receiver is gone before the base class
        // stops.
        super.onStop()
    }

    override fun onItemClicked(image: ImageWithFileType) {
        // Set before either dialog so the show, delete or other handlers know which row was
        // clicked.
        mPendingImage = image
        // An item with no image, or whose type maps to no file, counts as missing.
        val fileExists = image.image?.let { FileUtils.getFileForImageType(this, it) }?.exists() ?: false
        // An existing file opens the action menu. A missing file offers removal through request 9,
        // where option 1 deletes the row.
        if (fileExists) {
            showChoiceDialog()
        } else {
            val builder: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.image_cant_open_choice_was_deleted)
                .addInputItem(1, R.string.image_delete_from_list)
                .addInputItem(2, R.string.close)
                .setLastItemAsCancel()
                .setLastItemSelected()
                .build()
            ActivityUtils.startActivityForResult(this, builder, 9)
        }
    }

    override fun onItemLongClicked(image: ImageWithFileType) {
        // Selection by long-click exists only in confirm mode; elsewhere the gesture is ignored.
        if (!hasConfirmAction()) return
        // A row without an id uses 0 as its selection key.
        val imageId = image.image?.mlId ?: 0L
        // Toggles: a second long-click on the same row deselects it and clears mPendingImage.
        if (mAdapter?.isSelected(imageId) == true) {
            mAdapter?.deselect(imageId)
            mPendingImage = null
        } else {
            mAdapter?.select(imageId)
            mPendingImage = image
        }
        showMenuForCheckedImages()
    }

    /**
     * Display context menu only if selection > 0
     */
    private fun showMenuForCheckedImages() {
        // Outside confirm mode the send-and-confirm button is never shown.
        if (!hasConfirmAction()) return
        val hostFragment =
            supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        if (hostFragment != null) {
            // A missing adapter counts as zero selected, which hides the button.
            val hasSelected = (mAdapter?.getSelectionSize() ?: 0) > 0
            if (hasSelected) {
                // Context 6 is the button whose click reaches confirmActionAndSend through
                // onClick.
                hostFragment.setContext6Visible(true)
                hostFragment.setContext6ImageResource(R.drawable.ic_play)
            } else {
                hostFragment.setContext6Visible(false)
            }
            hostFragment.init()
        }
    }

    private fun confirmActionAndSend() {
        // Selecting the pending item first makes sure the row the user acted on is in the
        // selection that gets sent and reported.
        selectPendingImage()
        confirmAction(sendAllCheckedPhotos())
    }

    private fun sendAllCheckedPhotos(): List<String?> {
        // For each selected id the send is started, though only status 1 is actually queued. The
        // file name is collected whatever the status.
        val checked: Set<Long> = (mAdapter?.getSelection() as Set<Long>?) ?: setOf()
        val result: MutableList<String?> = mutableListOf()
        // Ids the adapter can no longer resolve are skipped, so the list can be shorter than the
        // selection.
        for (key in checked) {
            val item = mAdapter?.getItemById(key)
            if (item != null) {
                // Queues sending in a coroutine that survives the finish that immediately follows
                // in confirmActionAndSend.
                resolveSend(item.image)
                val img = item.image
                // Documents (type 3) report their document file name, other kinds the file derived
                // from their date; an item without an image uses date 0.
                result.add(
                    if (img != null && img.mlImageType == 3) FileUtils.getFileNameForImageType(img)
                    else ImageUtils.getImageFileFromDate(this, img?.mDate ?: 0L).name
                )
            }
        }
        return result
    }

    private fun hasConfirmAction(): Boolean {
        // The action id alone decides confirm mode, independent of the image type extra.
        return mFromConfirmActionId != 0
    }

    /**
     * Helper method for selecting pending image and scroll to this image
     */
    private fun selectPendingImage() {
        // Does nothing outside confirm mode or when there is no pending item or adapter.
        if (mPendingImage != null && hasConfirmAction() && mAdapter != null) {
            val imageId = mPendingImage?.image?.mlId
            if (imageId != null) {
                mAdapter?.select(imageId)
                showMenuForCheckedImages()
                // A newly inserted row is usually not in the adapter yet. In that case the id is
                // stored and the next submitList callback scrolls once the database emission adds
                // it.
                if (!smoothScrollToItemId(imageId)) {
                    smoothScrollToItemId = imageId
                }
            }
        }
    }

    private fun smoothScrollToItemId(itemId: Long): Boolean {
        // An unknown id or missing adapter becomes NO_POSITION, so the method returns false and
        // leaves the stored id alone.
        val position = mAdapter?.getItemPositionById(itemId) ?: RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION) {
            mBinding?.list?.smoothScrollToPosition(position)
            // Clears the stored id so later list updates do not scroll again.
            smoothScrollToItemId = -1
            return true
        }
        return false
    }

    /**
     * Helper method for de-selecting pending image
     */
    private fun deselectPendingImage() {
        // Mirrors selectPendingImage without scrolling; used after a delete so a removed id does
        // not stay selected.
        if (mPendingImage != null && hasConfirmAction() && mAdapter != null) {
            val imageId = mPendingImage?.image?.mlId
            if (imageId != null) {
                mAdapter?.deselect(imageId)
                showMenuForCheckedImages()
            }
        }
    }

    /**
     * Shows dialog with options
     */
    private fun showChoiceDialog() {
        // With no pending item no menu opens, which also ends chains like description → choice
        // when the item was cleared.
        if (mPendingImage == null) {
            return
        }
        val builder = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_dialog_choose_action_title)
        // The options depend on mStatus. Status 1 gets show, type, delete and either send (5) or
        // confirm-and-send (6), with the last one preselected. Status 2 only gets show. Status 3
        // gets show plus confirm-and-send in a typed mode. Any other status offers no item
        // options.
        if (mPendingImage?.image?.mStatus == 1) {
            builder.addInputItem(1, R.string.image_dialog_choose_action_item_show)
            builder.addInputItem(2, R.string.image_dialog_choose_action_item_fill_details)
            builder.addInputItem(4, R.string.image_dialog_choose_action_item_delete)
            if (mFromConfirmImageType != 0) {
                builder.addInputItem(6, R.string.image_dialog_choose_action_item_confirm_and_send_action)
                    .setLastItemSelected()
            } else {
                builder.addInputItem(5, R.string.image_dialog_choose_action_item_send)
                    .setLastItemSelected()
            }
        } else if (mPendingImage?.image?.mStatus == 2) {
            builder.addInputItem(1, R.string.image_dialog_choose_action_item_show)
        } else if (mPendingImage?.image?.mStatus == 3) {
            builder.addInputItem(1, R.string.image_dialog_choose_action_item_show)
            if (mFromConfirmImageType != 0) {
                // The third argument is passed only here; its effect is defined by the dialog
                // builder.
                builder.addInputItem(6, R.string.image_dialog_choose_action_item_confirm_and_send_action, true)
            }
        }
        // "Add another" (9) is offered only in confirm mode for photo or document type; the
        // handler reopens the matching immediate dialog.
        if (hasConfirmAction()) {
            if (mFromConfirmImageType == 1 ||
                mFromConfirmImageType == 3
            ) {
                builder.addInputItem(9, R.string.image_dialog_choose_action_add_image)
            }
        }
        // Request 2 maps the chosen id back to an action in doRealOnActivityResult.
        ActivityUtils.startActivityForResult(this, builder.build(), 2)
    }

    private fun showNotImageDialog() {
        // One-button notices started without a result, so dismissing them triggers nothing here.
        val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_dialog_not_image_title)
            .addSingleInputItem(R.string.ok)
            .build()
        ActivityUtils.startActivity(this, intent)
    }

    private fun showFileNotFoundDialog() {
        val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_dialog_file_not_found_title)
            .addSingleInputItem(R.string.ok)
            .build()
        ActivityUtils.startActivity(this, intent)
    }

    private fun showGalleryImportErrorDialog() {
        val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_dialog_cant_send_title)
            .addSingleInputItem(R.string.ok)
            .build()
        ActivityUtils.startActivity(this, intent)
    }

    /**
     * The signature screen wrote its file under the timestamp saved by generateAndSaveDate, so the
     * same timestamp finds it here. The extra supplies the name stored with the row.
     */
    private fun addFromSignature(data: Intent) {
        val date = mLPref.currentImageTimestamp()
        val fileSignature = ImageUtils.getImageFileFromDate(this, date)
        val imageName = data.getStringExtra("image_name")
        // The saved timestamp is removed only in the success callback, so a failed insert leaves
        // it in preferences.
        insertImage(fileSignature, date, 2, imageName.orEmpty(), null) {
            mLPref.remove("currentImageTimestamp")
            showChoiceDialog()
        }
    }

    /**
     * Copies the picked image into the app file for the saved timestamp and inserts it as type 1.
     * Nothing happens when the result has no URI.
     */
    private fun addFromGallery(data: Intent) {
        try {
            val galleryUri = data.data
            if (galleryUri != null) {
                val date = mLPref.currentImageTimestamp()
                val file = ImageUtils.saveImageFromUri(this, galleryUri, date)
                insertImage(file, date, 1, null, null) {
                    mLPref.remove("currentImageTimestamp")
                    showChoiceDialog()
                }
            }
        } catch (e: Exception) {
            Timber.w(e, "addFromGallery()")
            // The checks run from specific to general because FileNotFoundException is an
            // IOException; other exception types are only logged.
            if (e is IllegalArgumentException) {
                showNotImageDialog()
            } else if (e is FileNotFoundException) {
                showFileNotFoundDialog()
            } else if (e is IOException) {
                showGalleryImportErrorDialog()
            }
        }
    }

    /**
     * The camera wrote to the EXTRA_OUTPUT file built from the same saved timestamp in
     * getCameraIntent.
     */
    private fun addFromCamera() {
        val date = mLPref.currentImageTimestamp()
        val fileCamera = ImageUtils.getImageFileFromDate(this, date)
        insertImage(fileCamera, date, 1, null, null) {
            mLPref.remove("currentImageTimestamp")
            showChoiceDialog()
        }
    }

    private fun addFromDocument(info: UriInfo) {
        // The local copy's name combines the saved timestamp with the picked document's display
        // name, and the original name is also stored on the row.
        val date = mLPref.currentImageTimestamp()
        val fileDocument =
            FileUtils.getDocumentFileFromFilename(
                this,
                FileUtils.getFileNameWithDate(date, info.name)
            )
        try {
            val cr = contentResolver
            // If copying fails, no row is inserted and the user sees an error dialog.
            copyFile(cr, info.uri, fileDocument)
            insertImage(fileDocument, date, 3, null, info.name) {
                mLPref.remove("currentImageTimestamp")
                showChoiceDialog()
            }
        } catch (e: IOException) {
            Timber.e(e, "Cannot copy document!")
            Utils.showDialog(this, mPPref, R.string.cannot_copy_document)
        }
    }

    /**
     * Insert image to database
     */
    @SuppressLint("CheckResult")
    private fun insertImage(
        file: File, date: Long, imageType: Int, signatureName: String?,
        documentName: String?, actionForImage: Action?,
    ) {
        (Utils.backgroundSingle {
            // Scaling and geotagging happen only when the file exists; the row is inserted even
            // when it does not. Scaling follows the preference: signatures (2) and other
            // non-documents are scaled differently, and documents (3) are never scaled or
            // geotagged. A scaling IOException is logged and the insert goes on.
            if (file.exists()) {
                if (mPPref.scaleImages()) {
                    if (imageType == 2) {
                        try {
                            ImageUtils.scaleSignature(file)
                        } catch (e: IOException) {
                            Timber.w("Cant scale image")
                        }
                    } else if (imageType != 3) {
                        try {
                            ImageUtils.scaleImage(file, applicationContext)
                        } catch (e: IOException) {
                            Timber.w("Cant scale image")
                        }
                    }
                }
                if (imageType != 3) {
                    ImageUtils.addGeotag(
                        file,
                        applicationContext
                    )
                }
            }
            val carId = mLPref.activeCarId()
            // A non-empty signature name becomes the description; otherwise types 1–3 get a
            // localized default and any other type gets null.
            val desc: String? = if (!TextUtils.isEmpty(signatureName)) {
                signatureName
            } else {
                when (imageType) {
                    1 -> LocalizationUtils.getStringAllowedForApi(
                        this@ImageListActivity,
                        R.string.image_type_desc_photo
                    )
                    2 -> LocalizationUtils.getStringAllowedForApi(
                        this@ImageListActivity,
                        R.string.image_type_desc_signature
                    )
                    3 -> LocalizationUtils.getStringAllowedForApi(
                        this@ImageListActivity,
                        R.string.image_type_desc_document
                    )
                    else -> null
                }
            }
            // The id is passed as null so the DAO assigns one; the copy below carries the returned
            // id into the UI callback.
            val image = Image(
                null, imageType, desc, null, date,
                1, carId, signatureName, documentName
            )
            image.copy(mlId = mMainDb.imageDao().insertImage(image))
        } as Single<Image>)
            .to(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(
                {
                    // The new row becomes the pending item and is selected, then the caller's
                    // action runs, usually opening the action menu for it. Nothing runs on
                    // failure.
                    mPendingImage = ImageWithFileType(it, "", it.mIdCar ?: 0)
                    selectPendingImage()
                    actionForImage?.run()
                }, { throwable: Throwable -> Timber.w(throwable, "Can't insert image") }
            )
    }

    /**
     * Shows image in picture viewer on device
     */
    private fun showImage() {
        // Any non-document item is opened as the JPEG file derived from its date; a missing item
        // falls back to date 0.
        val date = mPendingImage?.image?.mDate ?: 0L
        val file = ImageUtils.getImageFileFromDate(this, date)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = ActivityUtils.getUriFromFile(this, file)
        intent.setDataAndType(uri, "image/jpeg")
        // Read access is granted on the intent so the external viewer can open the app's file URI.
        ActivityUtils.grantPermissionRead(this, intent, uri)
        if (Utils.isValidIntent(this, intent)) {
            // Request 6 brings the user back to the action menu when the viewer closes.
            ActivityUtils.startActivityForResult(this, intent, 6)
        } else {
            showApplicationNotFound(file.name)
        }
    }

    /**
     * Shows document in document viewer on device
     */
    private fun showDocument() {
        // The two null checks justify the !! on the next line.
        if (mPendingImage == null || mPendingImage?.image == null) {
            return
        }
        val filename = FileUtils.getFileNameForImageType(mPendingImage!!.image!!)
        val dir = FileUtils.getDocumentDir(this)
        // A null intent means the file's type could not be mapped, which gets its own message.
        val intent = Utils.getLaunchIntentForFilename(this, filename, dir)
        if (intent != null) {
            try {
                // Both the pre-check and the catch are needed: the pre-check handles the usual
                // case, and the catch covers a viewer that vanishes between check and start.
                if (Utils.isValidIntent(this, intent)) {
                    startActivity(intent)
                } else {
                    showApplicationNotFound(filename)
                }
            } catch (e: ActivityNotFoundException) {
                showApplicationNotFound(filename)
            }
        } else {
            showUnknownTypeDialog(filename)
        }
    }

    /**
     * Displays info dialog about missing application
     *
     * @param filename file name
     */
    private fun showApplicationNotFound(filename: String) {
        // Started directly rather than through ActivityUtils, with no result, so it does not feed
        // the result dispatcher.
        val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(
                getString(
                    R.string.active_route_files_application_not_found,
                    filename
                )
            )
            .addSingleInputItem(R.string.ok)
            .build()
        startActivity(intent)
    }

    /**
     * Displays info dialog about file with unknown type
     *
     * @param filePath file name
     */
    private fun showUnknownTypeDialog(filePath: String) {
        // The path is appended in parentheses after the localized message.
        val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(
                getString(R.string.active_route_files_unknown_type)
                        + " (" + filePath + ")"
            )
            .addSingleInputItem(R.string.ok)
            .build()
        startActivity(intent)
    }

    /**
     * Based on type open [.showImage] or [.showDocument]
     */
    private fun showImageOrDocument() {
        // A missing item or type gives 0 and goes to the image viewer; only type 3 opens as a
        // document.
        val type = mPendingImage?.image?.mlImageType ?: 0
        if (type != 3) {
            // this is not a document -> it is a picture/signature
            showImage()
        } else {
            // this is a document
            showDocument()
        }
    }

    /**
     * Deletes image/document from db and local files
     */
    private fun deleteImageOrDocument() {
        lifecycleScope.launch {
            // Bails out when there is no pending item or image; the captured item is used for both
            // deletions even if mPendingImage changes during suspension.
            val type = mPendingImage ?: return@launch
            val image = type.image ?: return@launch
            val f = FileUtils.getFileForImageType(this@ImageListActivity, image)
            // The file is removed on the IO dispatcher before the row; the list update then
            // arrives through the query in onCreate.
            withContext(Dispatchers.IO) {
                f?.delete()
            }
            val id = image.mlId
            if (id != null) {
                mMainDb.imageDao().delete(id)
            }
            // Deselect runs before clearing, because deselectPendingImage needs mPendingImage to
            // find the id.
            deselectPendingImage()
            mPendingImage = null
        }
    }

    /**
     * Shows dialog for choosing type of file
     */
    private fun showTypeDialog() {
        // Opens the type picker preset to the current type (0 if none); request 3 saves the choice
        // and then opens the description dialog.
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, FileTypeSelectActivity::class.java)
        intent.putExtra("subject", 2)
        val id = mPendingImage?.image?.mType ?: 0
        intent.putExtra("input_id", id)
        ActivityUtils.startActivityForResult(this, intent, 3)
    }

    /**
     * Shows dialog for message text
     */
    private fun showDescriptionDialog() {
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, DialogEditActivity::class.java)
        // The edit dialog is prefilled with the current description; item 2 is the cancel button.
        // Request 4 saves the text and then returns to the action menu.
        intent.putExtra("dialog_type", 2)
        intent.putExtra("dialog_title_id", R.string.image_dialog_send_message)
        val data = ArrayList<InputDialogItem>()
        var value = getString(R.string.confirm)
        data.add(InputDialogItem(1, value))
        value = getString(R.string.cancel)
        data.add(InputDialogItem(2, value))
        intent.putParcelableArrayListExtra("dialog_input_data", data)
        intent.putExtra("dialog_edit_text", mPendingImage?.image?.mDescription)
        intent.putExtra("dialog_cancel_item_position", 2)
        ActivityUtils.startActivityForResult(this, intent, 4)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only records the result. It is dispatched in onResume, or by loadPendingImageInUi after
        // recreation, so handlers run with restored state. An earlier result not yet dispatched is
        // overwritten.
        mArd = ActivityResultData(requestCode, resultCode, data)
    }

    private fun confirmAction(imageNames: List<String?>) {
        val returnIntent = Intent()
        // Returns the action id unchanged so the caller can match the reply to its request.
        returnIntent.putExtra("image_list_action_id", mFromConfirmActionId)
        // File names are joined with semicolons: two items named a.jpg and b.pdf give
        // "a.jpg;b.pdf", and no selection gives an empty string.
        returnIntent.putExtra("image_list_image_name", Joiner.on(";").join(imageNames))
        ActivityUtils.finishActivity(this, RESULT_OK, returnIntent)
    }

    private fun doRealOnActivityResult() {
        // Clearing mArd before dispatch means each result is handled once, and a handler that
        // starts another activity cannot see its own stale result.
        if (mArd == null) return
        val requestCode = mArd!!.requestCode
        val resultCode = mArd!!.resultCode
        val data = mArd!!.data
        mArd = null
        // Request 5 is shared by camera, gallery, signature and barcode, and it comes before the
        // null-data check because the camera may return RESULT_OK with no data. A barcode result
        // is recognized by its output id extra, and only id 1 adds the message.
        if (requestCode == 5) {
            if (data != null && data.hasExtra("dialog_output_id")) {
                val id =
                    data.getIntExtra("dialog_output_id", 2)
                when (id) {
                    1 -> {
                        addBarcode(data)
                    }
                }
            } else if (resultCode == RESULT_OK) {
                // Camera and signature write the timestamped file themselves, so an existing file
                // means one of them. The signature screen is told apart by photo_source_type 2. No
                // file plus a data URI means the gallery.
                val file = ImageUtils.getImageFileFromDate(this, mLPref.currentImageTimestamp())
                if (file.exists()) {
                    if (data != null && data.getIntExtra(
                            "photo_source_type", 0
                        ) == 2
                    ) {
                        // is there some image from signature?
                        addFromSignature(data)
                    } else {
                        addFromCamera()
                    }
                } else if (data != null && data.data != null) {
                    addFromGallery(data)
                }
            }
        } else if (data == null) {
            // Every remaining request needs data; a dialog closed without data is only logged.
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
        } else if (requestCode == 2) {
            val result = DialogSimpleSelectActivity.Output(data)
            when (result.id) {
                1 -> showImageOrDocument()
                2 -> showTypeDialog()
                4 -> deleteImageOrDocument()
                5 -> resolveSend(mPendingImage?.image)
                6 -> confirmActionAndSend()
                // In document mode "add another" reopens the document dialog; every other mode
                // gets the photo dialog.
                9 -> if (mFromConfirmImageType == 3) launchDocumentImmediatelyDialog() else launchCameraImmediatelyDialog()
            }
        } else if (requestCode == 3) {
            // saveType runs asynchronously, so the description dialog can open before the type is
            // written.
            saveType(data)
            showDescriptionDialog()
        } else if (requestCode == 4) {
            saveDescription(data)
            showChoiceDialog()
        } else if (requestCode == 6) {
            showChoiceDialog()
        } else if (requestCode == 7) {
            val result = DialogSimpleSelectActivity.Output(data)
            if (result.id == 1) {
                launchCamera()
            } else if (result.id == 2) {
                launchGallery()
            }
        } else if (requestCode == 8) {
            val result = DialogSimpleSelectActivity.Output(data)
            if (result.id == 1) {
                launchSignature()
            }
        } else if (requestCode == 12) {
            val result = DialogSimpleSelectActivity.Output(data)
            if (result.id == 1) {
                launchDocumentBrowser()
            }
        } else if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                val uri = data.data
                if (uri != null) {
                    // Mode 3 is the read and write grant flags together, matching takeFlags below.
                    grantUriPermission(packageName, uri, 3)
                    // Only the read and write bits the picker actually granted are persisted,
                    // because asking for more would throw.
                    val takeFlags = data.flags
                        .and(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    contentResolver.takePersistableUriPermission(uri, takeFlags)
                    Timber.d("Storage access framework -> File uri -> %s", uri)
                    val info = getInfo(contentResolver, uri)
                    Timber.d("Uri info -> %s", info)
                    // A size of -1 means unknown and gets a "cannot open" dialog. Under 1 MiB
                    // (1048576 bytes) the document is copied at once. Under 10 MiB it is copied on
                    // Wi-Fi, or the user is asked first. Larger ones are refused. For example, a 5
                    // MiB file on mobile data goes through the request 14 question.
                    if (info.size != -1L) {
                        if (info.size < 1048576L) {
                            // small document OK -> upload
                            addFromDocument(info)
                        } else if (info.size < 10485760L) {
                            // bigger documents - ask user if use wifi or not
                            val isWifi = Utils.isWifiAvailable(this)
                            if (isWifi) {
                                // wifi OK -> upload
                                addFromDocument(info)
                            } else {
                                // wifi missing -> user must check if upload
                                mDocumentUriInfo = info
                                val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                                    .setMessage(R.string.cannot_open_document_warning_use_wifi)
                                    .addInputItem(1, R.string.yes)
                                    .addInputItem(2, R.string.no)
                                    .build()
                                ActivityUtils.startActivityForResult(
                                    this,
                                    intent,
                                    14
                                )
                            }
                        } else {
                            // too big documents -> user must decrease size
                            Utils.showDialog(this, mPPref, R.string.cannot_send_document_too_big)
                        }
                    } else {
                        // no information about document
                        Utils.showDialog(this, mPPref, R.string.cannot_open_document)
                    }
                }
            }
        } else if (requestCode == 14) {
            // Only "yes" (1) imports the stored document; "no" leaves it in mDocumentUriInfo.
            val result = DialogSimpleSelectActivity.Output(data)
            if (result.id == 1) {
                if (mDocumentUriInfo != null) {
                    addFromDocument(mDocumentUriInfo!!)
                }
            }
        } else if (requestCode == 9) {
            // Answer to the missing-file dialog from onItemClicked; option 1 removes the row.
            val output = DialogSimpleSelectActivity.Output(data)
            if (output.id == 1) {
                deleteImageOrDocument()
            }
        } else if (requestCode == 10) {
            val output = DialogSimpleSelectActivity.Output(data)
            // The counter rises on every answer, including cancel. After two dialogs the grant
            // option gives way to opening app settings.
            mPPref.permissionStorageAskedCount(mPPref.permissionStorageAskedCount() + 1)
            if (output.id == 2) {
                // The runtime request uses code 1, which onRequestPermissionsResult does not act
                // on, so the user must tap a button again after granting.
                PermissionsUtils.askForStoragePermission(this, 1)
            } else if (output.id == 1) {
                PermissionsUtils.openApplicationSettings(this)
            }
        } else if (requestCode == 11) {
            val output = DialogSimpleSelectActivity.Output(data)
            // The camera flow mirrors storage, but uses code 2, which onRequestPermissionsResult
            // turns into a camera launch once granted.
            mPPref.permissionCameraAskedCount(mPPref.permissionCameraAskedCount() + 1)
            if (output.id == 2) {
                PermissionsUtils.askForCameraPermission(this, 2)
            } else if (output.id == 1) {
                PermissionsUtils.openApplicationSettings(this)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            // An empty result array means the request was interrupted, so nothing is launched.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera()
            }
        }
    }

    /*-------------------------------BARCODE----------------------------------------*/
    /**
     * Adds barcode to the message list
     */
    @SuppressLint("CheckResult")
    private fun addBarcode(data: Intent) {
        // The barcode is prefixed with a space and appended to both the localized label and the
        // label allowed for the API. The first becomes the stored message text; the second goes to
        // the worker.
        var barcode = data.getStringExtra("dialog_output_string")
        barcode = " $barcode"
        val subject = getString(R.string.barcode_message_text) + barcode
        val subjectApi = LocalizationUtils.getStringAllowedForApi(this, R.string.barcode_message_text) + barcode
        // The progress started here is stopped by the broadcast receiver when a result broadcast
        // arrives.
        Utils.startProgress(mBinding?.progress)
        val now = TimeUtils.getNowLocalDateTimeAPI()
        val message = Message(
            BaseDao.ID_AUTOGENERATE,
            mLPref.activeCarId(),
            1,
            "read",
            mLPref.activeCarName(),
            now, subject, 1, -1L, 0.0f,
            0.0f, now,
            0.0f, 0.0f,
            "", "", "",
            "",
            "", 0L, 1,
            0, 0L, "",
            0L, false
        )
        lifecycleScope.launch {
            // The message row is inserted first so its id can link the queued work to it.
            val messageId = mMainDb.messageDao().insertMessageS(message)
            val location = LocationUtils.getLastKnownGPSLocation(applicationContext)
            val latitude: Double
            val longitude: Double
            // Only a last known fix with accuracy under 30 metres is used; otherwise 0.0, 0.0 is
            // sent.
            if (location != null && location.accuracy < 30.0f) {
                latitude = location.latitude
                longitude = location.longitude
            } else {
                latitude = 0.0
                longitude = 0.0
            }
            val deliveryDate = TimeUtils.getNowGMTDateTimeAPI()
            // Queuing happens on the IO dispatcher; the lifecycle scope cancels it if the activity
            // is destroyed first.
            withContext(Dispatchers.IO) {
                addBarcodeWork(
                    this@ImageListActivity, subjectApi, latitude, longitude,
                    deliveryDate, messageId
                )
            }
        }
    }

    private suspend fun removeFromRequests() {
        // Drops any queued request tagged 20 for the pending row, so an edited item is not sent
        // with its old data; without an id nothing is removed.
        val id = mPendingImage?.image?.mlId ?: return
        mRequestsDb.requestDao().deleteByActionAndTag(
            id,
            20
        )
    }

    /*-------------------------------BARCODE----------------------------------------*/
    private fun saveType(data: Intent) {
        lifecycleScope.launch {
            removeFromRequests()
            // -1 means the picker returned no type and nothing is saved, but the queued request
            // has already been removed.
            val typeId = data.getIntExtra("output_id", -1)
            if (typeId == -1) return@launch
            val pendingImage = mPendingImage
            // The in-memory copy is updated only when it already has a description, while the
            // database update below runs regardless.
            if (mPendingImage?.image?.mDescription != null) {
                mPendingImage = if (pendingImage != null) pendingImage.copy(image = pendingImage.image.copy(
                    mType = typeId
                )) else null
            }
            // Bails out when the pending item has no id.
            val imageId = mPendingImage?.image?.mlId ?: return@launch
            mMainDb.imageDao().updateType(imageId, typeId)
        }
    }

    private fun saveDescription(data: Intent) {
        lifecycleScope.launch {
            removeFromRequests()
            // A missing text ends the update after the queued request was already removed.
            val description = data.getStringExtra("dialog_output_string")
                ?: return@launch
            val pendingImage = mPendingImage
            // Same pattern as saveType: the local copy changes only when it already had a
            // description, and the DAO always gets the new text for an id-bearing row.
            if (mPendingImage?.image?.mDescription != null) {
                mPendingImage = if (pendingImage != null) pendingImage.copy(image = pendingImage.image.copy(
                    mDescription = description
                )) else null
            }
            val imageId = mPendingImage?.image?.mlId ?: return@launch
            mMainDb.imageDao().updateDescription(imageId, description)
        }
    }
    /*-------------------------------Work manager----------------------------------------*/
    /**
     * Start sending image
     */
    private fun resolveSend(image: Image?) {
        if (image == null) return
        // Only status 1 items are queued; other statuses are ignored, as sendAllCheckedPhotos
        // relies on.
        when {
            image.mStatus == 1 -> {
                // send - create work; it outlives the list, which a confirm action finishes at once
                lifecycleScope.launch(NonCancellable) {
                    sendImage(image)
                }
            }
        }
    }

    /**
     * Start sending image
     */
    internal suspend fun sendImage(image: Image?) {
        if (image == null) return
        val filename: String = FileUtils.getFileNameForImageType(image)
        // Progress starts here and is stopped by the broadcast receiver.
        Utils.startProgress(mBinding?.progress)
        val messageId = image.mlId ?: 0L
        // Marking status 2 first means the action menu for this row then offers only "show", which
        // prevents queuing it twice.
        mMainDb.imageDao().updateStatusS(messageId, 2)
        // Builds the description as document name, then " - ", then user description, leaving out
        // empty parts. "report.pdf" with "Damage" gives "report.pdf - Damage", and a photo with
        // "Damage" gives just "Damage".
        val descriptionBuilder = StringBuilder()
        if (!TextUtils.isEmpty(image.mDocumentName)) {
            descriptionBuilder.append(image.mDocumentName)
        }
        if (!TextUtils.isEmpty(image.mDescription)) {
            if (!TextUtils.isEmpty(descriptionBuilder.toString())) {
                descriptionBuilder.append(" - ")
            }
            descriptionBuilder.append(image.mDescription)
        }
        // Missing type, type id and date are sent as 0.
        val imageTypeValue = image.mlImageType ?: 0
        val typeIdValue = image.mType ?: 0
        val dateValue = image.mDate ?: 0L
        withContext(Dispatchers.IO) {
                sendImageWork(
                    this@ImageListActivity,
                    filename,
                    descriptionBuilder.toString(),
                    dateValue,
                    typeIdValue,
                    messageId,
                    imageTypeValue
                )
            }
    }

    /**
     * Repeat sending of image
     */
    internal suspend fun repeatSend(image: Image?) {
        // Progress starts before the null check, so a null image leaves it running until a
        // broadcast stops it.
        Utils.startProgress(mBinding?.progress)
        if (image == null) return
        val messageId = image.mlId ?: 0L
        mMainDb.imageDao().updateStatusS(messageId, 2)
        // Reuses the request already queued under tag 20 for this id; if none exists the method
        // returns after having set status 2.
        val request = mRequestsDb.requestDao().getByTagAndActionS(
            messageId, 20
        ) ?: return
        withContext(Dispatchers.IO) {
                repeatSendWork(
                    this@ImageListActivity,
                    request
                )
            }
    }

    override fun onClick(v: View?) {
        // Back and barcode are handled before the storage check, so they work without storage
        // permission.
        if (v != null && v.id == R.id.back_bar_button) {
            // Confirm mode just finishes back to the caller; browsing mode opens MenuActivity.
            if (mFromConfirmImageType != 0) {
                ActivityUtils.finishActivity(this)
            } else {
                ActivityUtils.finishAndStartActivity(this, MenuActivity::class.java)
            }
            return
        } else if (v != null && v.id == R.id.context_4_bar_button) {
            launchBarcode()
            return
        }
        if (!PermissionsUtils.hasRequiredStoragePermission(applicationContext)) {
            val builder = DialogSimpleSelectActivity.Builder(this, mPPref)
            builder.setMessage(R.string.perm_no_storage_cannot_do)
            // The first two refusals offer the runtime request (2); later ones offer app settings
            // (1). Cancel (3) is the last item.
            if (mPPref.permissionStorageAskedCount() < 2) {
                builder.addInputItem(2, R.string.perm_grant_permission)
            } else {
                builder.addInputItem(1, R.string.perm_open_settings)
            }
            builder.setLastItemSelected()
            builder.addInputItem(3, R.string.cancel)
            builder.setLastItemAsCancel()
            ActivityUtils.startActivityForResult(
                this,
                builder.build(),
                10
            )
        } else {
            // Context buttons 1 to 3, 5 and 6 map to camera, gallery, signature, document browser
            // and send-and-confirm; other ids do nothing.
            when (v?.id) {
                R.id.context_6_bar_button -> {
                    confirmActionAndSend()
                }
                R.id.context_5_bar_button -> {
                    launchDocumentBrowser()
                }
                R.id.context_3_bar_button -> {
                    launchSignature()
                }
                R.id.context_2_bar_button -> {
                    launchGallery()
                }
                R.id.context_1_bar_button -> {
                    launchCamera()
                }
                else -> {
                    // DO NOTHING
                }
            }
        }
    }

    /**
     * Start barcode reading activity
     */
    private fun launchBarcode() {
        // Shares request 5 with the capture flows; its result is recognized by the dialog output
        // id.
        ActivityUtils.startActivityForResult(this, getBarcodeIntent(), 5)
    }

    /**
     * Start gallery activity
     */
    private fun launchGallery() {
        try {
            // The timestamp is saved before launching so the result handler can name the imported
            // file. It is also saved if the launch then fails.
            generateAndSaveDate()
            ActivityUtils.startActivityForResult(this, galleryIntent, 5)
        } catch (e: ActivityNotFoundException) {
            showCantProcessRequestDialog()
        }
    }

    /**
     * Start document browser activity
     */
    private fun launchDocumentBrowser() {
        try {
            generateAndSaveDate()
            // Request 13 leads to the size and Wi-Fi checks in doRealOnActivityResult.
            ActivityUtils.startActivityForResult(this, getDocumentIntent(), 13)
        } catch (e: ActivityNotFoundException) {
            showCantProcessRequestDialog()
        }
    }

    /**
     * Start signature activity
     */
    private fun launchSignature() {
        // The signature screen writes to the file for this saved timestamp, which addFromSignature
        // reads back.
        generateAndSaveDate()
        ActivityUtils.startActivityForResult(this, signatureIntent, 5)
    }

    /**
     * Start camera activity
     */
    private fun launchCamera() {
        if (PermissionsUtils.hasPermission(applicationContext, Manifest.permission.CAMERA)) {
            // Resets the refusal counter, so a later denial starts again from the runtime request
            // option.
            mPPref.permissionCameraAskedCount(0)
            try {
                val date = generateAndSaveDate()
                val intent = getCameraIntent(date)
                ActivityUtils.startActivityForResult(this, intent, 5)
            } catch (e: ActivityNotFoundException) {
                // Building the intent or starting it can fail; both failures show the same dialog
                // instead of crashing.
                showCantProcessRequestDialog()
            } catch (e: IllegalArgumentException) {
                showCantProcessRequestDialog()
            }
        } else {
            val builder = DialogSimpleSelectActivity.Builder(this, mPPref)
            builder.setMessage(R.string.perm_no_camera_cannot_do)
            // Same two-step escalation as storage: the first two refusals offer the runtime
            // request, later ones app settings, through request 11.
            if (mPPref.permissionCameraAskedCount() < 2) {
                builder.addInputItem(2, R.string.perm_grant_permission)
            } else {
                builder.addInputItem(1, R.string.perm_open_settings)
            }
            builder.setLastItemSelected()
            builder.addInputItem(3, R.string.cancel)
            builder.setLastItemAsCancel()
            ActivityUtils.startActivityForResult(
                this,
                builder.build(),
                11
            )
        }
    }

    private fun showCantProcessRequestDialog() {
        val intent: Intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.image_cant_process_request)
            .addSingleInputItem(R.string.ok)
            .build()
        ActivityUtils.startActivity(this, intent)
    }

    /**
     * @return new [cameraIntent][MediaStore.ACTION_IMAGE_CAPTURE] with
     * read/write permissions
     */
    private fun getCameraIntent(date: Long): Intent {
        // The output file is derived from the same timestamp addFromCamera uses later; the camera
        // app gets read and write access to that URI.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val imageUri =
            ActivityUtils.getUriFromFile(this, ImageUtils.getImageFileFromDate(this, date))
        ActivityUtils.grantPermissionReadWrite(this, intent, imageUri)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        return intent
    }

    /**
     * @return new Signature Intent
     */
    private val signatureIntent: Intent
        get() = Intent(this, SignatureActivity::class.java)

    /**
     * @return new Barcode Intent
     */
    private fun getBarcodeIntent(): Intent {
        // Reuses DialogEditActivity in barcode mode with confirm (1) and cancel (2). Only confirm
        // reaches addBarcode.
        LocalizationUtils.setLanguage(this, mPPref)
        val intent = Intent(this, DialogEditActivity::class.java)
        intent.putExtra("dialog_type", 2)
        intent.putExtra(
            "dialog_title_id",
            R.string.active_route_dialog_barcode_scan_title
        )
        val data = ArrayList<InputDialogItem>()
        var value = getString(R.string.confirm)
        data.add(InputDialogItem(1, value))
        value = getString(R.string.cancel)
        data.add(InputDialogItem(2, value))
        intent.putParcelableArrayListExtra("dialog_input_data", data)
        intent.putExtra("dialog_edit_barcode_mode", true)
        intent.putExtra("dialog_validate", 3)
        intent.putExtra("dialog_cancel_item_position", 2)
        return intent
    }

    /**
     * @return new [gallery intent][Intent.ACTION_GET_CONTENT]
     */
    private val galleryIntent: Intent
        get() {
            // Any image type through GET_CONTENT; only the returned URI is used, and
            // addFromGallery copies it.
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            return intent
        }

    /**
     * @return new [document intent][Intent.ACTION_OPEN_DOCUMENT]
     */
    private fun getDocumentIntent(): Intent {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // The persistable flag lets the request 13 handler call takePersistableUriPermission on
        // the chosen URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        // Any MIME type is accepted; only openable items can be picked, and only one at a time.
        intent.type = "*/*" // Allow for any type
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }

    /**
     * Generates new timestamp and saves it in preferences.
     * The timestamp is used for naming image files.
     *
     * @return generated date as [Long] in milliseconds
     */
    private fun generateAndSaveDate(): Long {
        // Each launch overwrites the stored timestamp, and a successful insert removes it.
        val timestamp = TimeUtils.getNowLocalDateTimeMillis()
        mLPref.currentImageTimestamp(timestamp)
        return timestamp
    }

    override fun onBackPressed() {
        // Same exit rule as the back button in onClick.
        if (mFromConfirmImageType != 0) {
            ActivityUtils.finishActivity(this)
        } else {
            ActivityUtils.finishAndStartActivity(this, MenuActivity::class.java)
        }
    }

    companion object
}
