/*
 * Shows a paged, filterable message list with a compose box, and turns taps on messages,
 * attachments and locations into dialog activities whose results come back to onActivityResult by
 * request code. Filter state lives in PersistentPref: the selected tab code, the saved text and
 * sub-filter chips, and which of them are checked. Tab and chip changes rewrite these sets and
 * reload through createSubscription, which passes them to the activity-scoped MessagesViewModel
 * and refreshes the adapter. Injection in onCreate must come before mPPref is read, and
 * initComponents must run before the adapter is created in onCreateView. D-pad key listeners pass
 * focus between the back button, tabs, chips, filter edit, list, message edit and send button.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.View.OnKeyListener
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.FragmentMessagesBinding
import cz.ralranor.wdfleet3d.model.enums.FileState
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.notifications.NotificationWatcher
import cz.ralranor.wdfleet3d.services.job.FileDownloadService
import cz.ralranor.wdfleet3d.services.job.FileDownloadService.DownloadProgressEvent
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessageSubFilterDb
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.activities.QuickMessageActivity
import cz.ralranor.wdfleet3d.ui.adapters.MessagesAdapter
import cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.model.MessageForRead
import cz.ralranor.wdfleet3d.ui.viewmodel.MessagesViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Převede množinu filtrů na jejich databázové hodnoty
 */
fun <T> Set<T>?.toDb(): Set<EMessageSubFilterDb>? =
    this?.mapTo(LinkedHashSet()) { it.toDb() }

/**
 * Finds the EMessageSubFilterDb entry whose filter equals this value and throws when none matches,
 * so one unknown stored value makes the set conversion above throw as well.
 */
fun <T> T.toDb(): EMessageSubFilterDb =
    EMessageSubFilterDb.values().find { it.filter == this } ?: throw Exception("Undefined type! - $this")

class MessagesFragment : RxFragmentDisposable(), View.OnClickListener, TextView.OnEditorActionListener,
    View.OnLongClickListener {
    // Set in onCreateView and cleared in onDestroyView, so every access goes through a safe call
    // and does nothing while no view exists.
    private var binding: FragmentMessagesBinding? = null

    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mNotificationWatcher: NotificationWatcher

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mNotificationHelper: NotificationHelper
    internal var mAdapter: MessagesAdapter? = null
    private var mProgress: ImageView? = null
    private var mFilterTabLayout: TabLayout? = null
    private var mFilterScroll: HorizontalScrollView? = null
    private var mFilterChipGroup: ChipGroup? = null
    private var mFilterEdit: AutoCompleteTextView? = null
    private var mMessageEdit: EditText? = null
    internal var mList: RecyclerView? = null
    private var mEmptyView: TextView? = null
    private var mEmptyViewContainer: View? = null
    // Local id of the message picked for resending; onActivityResult reads it for request code 2.
    private var mPendingId: Long = 0

    @DrawableRes
    private var mBackgroundMessageButtonSelectorOrangeWhite = 0
    // Created in initComponents before createFilter runs, because createFilter attaches these same
    // two listeners to every tab view.
    private var mFilterTabLayoutKeyListener: OnKeyListener? = null
    private var mFilterTabLayoutFocusListener: OnFocusChangeListener? = null

    // Scoped to the host activity, so the same MessagesViewModel instance is shared with the
    // activity and outlives this fragment's view.
    internal val viewModel: MessagesViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireContext().apply {
            // Injection must come first, since mPPref is read on the next line.
            FleetApp.getComponent(this).inject(this@MessagesFragment)
            val attars = Utils.getThemeResId(this, mPPref.nightModes())
            // Resolves the selector drawable from the theme matching the night mode setting,
            // falling back to the day drawable when the attribute is missing; the TypedArray is
            // recycled right after.
            this.theme.obtainStyledAttributes(
                attars,
                intArrayOf(R.attr.fleetBackgroundMessageButtonSelectorOrangeWhite)
            ).also { array ->
                mBackgroundMessageButtonSelectorOrangeWhite = array.getResourceId(
                    0,
                    R.drawable.background_message_button_selector_orange_white_day
                )
                array.recycle()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so onEvent receives download progress only between
        // onResume and onPause.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        // Runs before unregistering and before super, while the adapter still holds the loaded
        // page.
        markMessagesAsRead()
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = activity
        val themeResId = Utils.getThemeResId(requireContext(), mPPref.nightModes())
        // The inflater is cloned with a theme wrapper so the layout takes the day or night theme
        // chosen in preferences.
        binding = FragmentMessagesBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(activity, themeResId)),
            container,
            false
        )
        // View references and listeners must exist before the adapter and the first
        // createSubscription call, which refreshes that adapter.
        initComponents()
        // onMessagesLoadState runs on every load state change to show or hide the empty
        // placeholder.
        mAdapter = MessagesAdapter(requireContext(), this, this).apply {
            addLoadStateListener(::onMessagesLoadState)
        }
        binding?.fragmentMessagesList?.adapter = mAdapter
        createSubscription()
        return binding?.root
    }

    // Uses only the refresh state: while it is NotLoading or Loading and the adapter has no items,
    // the placeholder shows an empty or loading text; with items, or on an error, the placeholder
    // is hidden. The focus helpers below read its visibility as a sign that the list is empty.
    internal fun onMessagesLoadState(state: CombinedLoadStates) {
        val itemCount = mAdapter?.itemCount ?: 0
        when (state.refresh) {
            is LoadState.NotLoading -> {
                if (itemCount > 0) {
                    mEmptyViewContainer?.visibility = View.GONE
                } else {
                    binding?.empty?.setText(R.string.messages_list_empty)
                    mEmptyViewContainer?.visibility = View.VISIBLE
                }
            }
            is LoadState.Loading -> {
                if (itemCount > 0) {
                    mEmptyViewContainer?.visibility = View.GONE
                } else {
                    binding?.empty?.setText(R.string.messages_list_loading)
                    mEmptyViewContainer?.visibility = View.VISIBLE
                }
            }
            else -> mEmptyViewContainer?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle starts observeMessagesUi each time the view reaches STARTED and
        // cancels its collectors when it drops below, so no UI updates reach a stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeMessagesUi(this@MessagesFragment, view)
            }
        }
    }

    override fun onDestroyView() {
        mAdapter?.removeLoadStateListener(::onMessagesLoadState)
        // The back button belongs to the activity and got a key listener in createFilter that
        // calls into this fragment, so it is cleared when the view goes away.
        activity?.findViewById<View?>(R.id.back_bar_button)?.setOnKeyListener(null)
        super.onDestroyView()
        binding = null
    }

    private fun requestFocusListOrFilterEdit() {
        // When the placeholder is shown the list has nothing to focus, so focus goes to the filter
        // edit instead.
        if (mEmptyViewContainer?.visibility == View.VISIBLE) {
            binding?.fragmentMessagesFilterEdit?.requestFocus()
        } else {
            mList?.requestFocus()
        }
    }

    private fun requestFocusListOrMessageEdit() {
        // Same rule as above, but the fallback is the message edit below the list.
        if (mEmptyViewContainer?.visibility == View.VISIBLE) {
            binding?.messagesEdit?.requestFocus()
        } else {
            mList?.requestFocus()
        }
    }

    // Shows or hides the spinning progress image and the lock overlay together, so they stay in
    // step.
    internal fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            Utils.startProgress(mProgress)
            showLoading()
        } else {
            Utils.stopProgress(mProgress)
            stopLoading()
        }
    }

    private fun showLoading() {
        binding?.lock?.apply {
            lockLayout.visibility = View.VISIBLE
            loadingLayout.visibility = View.VISIBLE
            loading.visibility = View.VISIBLE
        }
    }

    private fun stopLoading() {
        binding?.lock?.apply {
            lockLayout.visibility = View.GONE
            loadingLayout.visibility = View.GONE
            loading.visibility = View.GONE
        }

    }

    private fun initComponents() {
        mEmptyView = binding?.empty
        mEmptyViewContainer = binding?.emptyContainer
        mList = binding?.fragmentMessagesList
        mList?.run {
            val layoutManager = LinearLayoutManager(requireContext())
            // With reverseLayout, adapter position 0 is drawn at the bottom, which is where the
            // ScrollToLatestMessage effect scrolls.
            layoutManager.reverseLayout = true
            this.layoutManager = layoutManager
        }
        mMessageEdit = binding?.messagesEdit
        mMessageEdit?.setOnEditorActionListener(this)
        // Moves focus out of the message edit with the D-pad only when the cursor sits at an edge:
        // Up or Left at position 0 go to the list or filter edit, and Right at the end of the text
        // goes to the send button. Other keys return false so the EditText handles them.
        mMessageEdit?.setOnKeyListener frag@{ _, _, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && mMessageEdit?.selectionEnd == 0) {
                    //UP
                    requestFocusListOrFilterEdit()
                    hideKeyboard()
                    return@frag true
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mMessageEdit?.selectionEnd == 0) {
                    //LEFT
                    requestFocusListOrFilterEdit()
                    hideKeyboard()
                    return@frag true
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mMessageEdit?.text?.length == mMessageEdit?.selectionEnd) {
                    //RIGHT
                    binding?.messageSendButton?.requestFocus()
                    hideKeyboard()
                    return@frag true
                }
            }
            false
        }
        // On focus the scroll view holding the edit is flung with the minimum fling speed plus a
        // tenth of the maximum; for example 50 and 8000 px/s give 850 px/s.
        mMessageEdit?.onFocusChangeListener = OnFocusChangeListener { _, hasFocus: Boolean ->
            if (hasFocus && binding?.messagesEditLayoutScroll != null) {
                binding?.messagesEditLayoutScroll?.let { view ->
                    val viewConfiguration = ViewConfiguration.get(requireContext())
                    view.fling(viewConfiguration.scaledMinimumFlingVelocity + viewConfiguration.scaledMaximumFlingVelocity / 10)
                }
            }
        }
        binding?.messageSendButton?.setOnClickListener(this)
        binding?.messageQuickMessageButton?.setOnClickListener(this)
        mProgress = binding?.progress
        mFilterTabLayout = binding?.fragmentMessagesFilterTabLayout
        binding?.fragmentMessagesFilterTabLayout?.let {
            Utils.setupNextFocusUpToToolbarBack(it, 0)
            // Up from a tab goes to the activity's back button when it exists; otherwise the key
            // is left to the default focus search.
            mFilterTabLayoutKeyListener = OnKeyListener { _, _, event ->
                if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    val back = activity?.findViewById<View>(R.id.back_bar_button)
                    if (back != null) {
                        back.requestFocus()
                        return@OnKeyListener true
                    }
                }
                false
            }
            mFilterTabLayoutFocusListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding?.fragmentMessagesAppbar?.setExpanded(true, true)
                }
            }
        }
        mFilterScroll = binding?.fragmentMessagesFilterScroll
        mFilterChipGroup = binding?.fragmentMessagesFilterChip
        mFilterEdit = binding?.fragmentMessagesFilterEdit
        mFilterEdit?.let {
            CustomSizeEditText.setKeyboardLanguage(mPPref, it)
        }
        createFilter()

        // Posted to the next main loop pass. The offset is 0 when expanded and minus the bar
        // height when fully collapsed, e.g. -200 for a 200 px bar; at that point, if the filter
        // edit has focus, the message edit does not and the list has items, the filter edit loses
        // focus and the keyboard is hidden.
        binding?.fragmentMessagesAppbar?.addOnOffsetChangedListener(OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
            binding?.fragmentMessagesAppbar?.post {
                //edit is focused
                if (mFilterEdit?.hasFocus() == true) {
                    val message = binding?.messagesEdit
                    val canHideKeyboard = binding != null && message != null && !message.hasFocus()
                    if (canHideKeyboard && -i == appBarLayout.height) {
                        if ((mAdapter?.itemCount ?: 0) > 0) {
                            //collapsed, hide keyboard
                            mFilterEdit?.clearFocus()
                            hideKeyboard()
                        }
                    }
                }
            }
        })
    }

    private fun navigateToMessagePoint(output: DialogSimpleSelectActivity.Output) {
        // API 33 and later use the typed getParcelable; older versions use the untyped call with a
        // safe cast, so a missing or different item yields null, which is passed on as is.
        val nItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            output.bundle.getParcelable(
                "bundle_parcelable_tag",
                NavigationItem::class.java
            )
        } else {
            output.bundle.getParcelable<Parcelable>("bundle_parcelable_tag") as? NavigationItem
        }
        ActivityUtils.launchNavigationActivity(
            requireActivity(), mPPref.navigation(), mPPref, nItem
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data is logged and ignored for every request code, including the quick
        // message result.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
            return
        }
        // Request codes pair each started activity with its result: 1 quick message, 2 repeat
        // send, 3 navigate to location, 4 confirm read, 5 attachment needed before read, 6 open
        // downloaded attachment. Item ids are the ones added in each dialog builder below.
        when (requestCode) {
            2 -> {
                val mId = data.getIntExtra("output_selected_id", -1)
                // Item 1 is Yes in showRepeatMessageDialog; mPendingId holds the message chosen
                // there.
                if (1 == mId) {
                    viewModel.repeatSend(mPendingId)
                }
            }

            3 -> {
                val output = DialogSimpleSelectActivity.Output(data)
                if (output.id == 1) {
                    navigateToMessagePoint(output)
                }
            }

            4 -> {
                val output = DialogSimpleSelectActivity.Output(data)
                if (output.id == 1) {
                    val messageId = output.bundle.getInt("bundle_param_id")
                    // The id was stored by setParamId in showConfirmReadDialog; a value of -1 is
                    // skipped.
                    if (messageId != -1) {
                        setReadStatus(messageId)
                    }
                }
            }

            5, 6 -> {
                val output = DialogSimpleSelectActivity.Output(data)
                // The serializable tag is the message local id set by setSerializableTag; a
                // missing value becomes 0 and, like any non-positive id, stops here.
                val idMessage = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    output.bundle.getSerializable(
                        "bundle_serializable_tag",
                        Long::class.javaObjectType
                    )
                } else {
                    output.bundle.getSerializable("bundle_serializable_tag") as? Long
                }) ?: 0L
                if (idMessage > 0) {
                    val id = output.id
                    // The DAO is queried synchronously on this thread; an unknown id gives null
                    // and nothing happens.
                    val message = mMainDb.messageDao().getMessageById(idMessage)
                    message?.apply {
                        when (id) {
                            // 1 is Open in showNeedReadAttachmentDialog and 10 is Open in
                            // showWantOpenAttachmentDialog; both open the local file and mark the
                            // attachment read.
                            1, 10 -> {
                                openAttachment(
                                    localId,
                                    getAttachmentFileNameWithSignature(this),
                                )
                            }

                            // 2 is Download in showNeedReadAttachmentDialog, and a null file id is
                            // sent as 0. The cancel items 3 and 11 match no branch and do nothing.
                            2 -> {
                                val mAttachmentFileId = mAttachmentFileId
                                downloadAttachment(
                                    mAttachmentFileId ?: 0
                                )
                            }
                        }
                    }
                }
            }

            // Any result other than RESULT_CANCELED is passed on, but onQuickMessageResult only
            // fills the edit for result code 1.
            1 -> if (resultCode != Activity.RESULT_CANCELED) {
                onQuickMessageResult(resultCode, data)
            }
        }
    }

    // Builds one tab per EMessagesFilterDb value with the enum as tag and selects the one saved in
    // preferences. The selection listener is added only afterwards, so this setup neither marks
    // messages read nor reloads. The first tab gets the id tab_1, which the back button targets
    // for Down and Forward focus.
    private fun createFilter() {
        val filter = mPPref.messagesFilter()
        val selectedFilter = EMessagesFilterDb.findByCode(filter)
        var addAll = true
        for ((index, messageFilter) in EMessagesFilterDb.values().withIndex()) {
            val tab = mFilterTabLayout?.newTab()?.setText(messageFilter.stringRes)
                ?.setTag(messageFilter)
            tab?.let {
                if (index == 0) {
                    it.id = R.id.tab_1
                }
                mFilterTabLayout?.addTab(it)
                if (messageFilter == selectedFilter) {
                    addAll = false
                    it.select()
                }
                it.view.setOnKeyListener(mFilterTabLayoutKeyListener)
                it.view.onFocusChangeListener = mFilterTabLayoutFocusListener
                if (index == 0) {
                    val tab1 = activity?.findViewById<View?>(R.id.back_bar_button)
                    tab1?.let {
                        it.nextFocusDownId = R.id.tab_1
                        it.nextFocusForwardId = R.id.tab_1
                        it.setOnKeyListener { _, _, event ->
                            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                                if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                    // Returns whether a tab took focus, so Down falls back to
                                    // default handling when no tab view exists.
                                    return@setOnKeyListener focusSelectedTab()
                                }
                            }
                            false
                        }
                    }
                }
            }
        }

        // No tab matched the saved code, so the first tab is selected and its code saved in its
        // place.
        if (addAll) {
            mFilterTabLayout?.getTabAt(0)?.apply {
                if (this.tag is EMessagesFilterDb) {
                    mPPref.messagesFilter((this.tag as EMessagesFilterDb).code)
                    this.select()
                }
            }
        }
        mFilterTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.tag is EMessagesFilterDb) {
                    val messageFilter = tab.tag as EMessagesFilterDb
                    // Switching to a different code first marks the loaded unread messages read,
                    // while the adapter still holds the old filter's list.
                    if (messageFilter.code != mPPref.messagesFilter()) {
                        markMessagesAsRead()
                    }
                    mPPref.messagesFilter(messageFilter.code)
                    reloadMessages()
                    // Chips are rebuilt for the new filter, since sub-filter chips are shown only
                    // for filters that allow them.
                    createOrHideSubFilters(messageFilter)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // unused
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // unused
            }
        })
        // The initial tab selection happened before the listener existed, so the chips for the
        // saved filter are built here.
        createOrHideSubFilters(mPPref.messagesFilter())
        mFilterEdit?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    // unused
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    // unused
                }

                // Trims characters up to and including space from both ends by hand. The text then
                // becomes a chip when it ends with a newline, or when after trimming it is longer
                // than one character and ends with a comma. For example 'ab,' becomes chip 'ab', '
                // ab\n' becomes 'ab', and a lone ',' is left as typed. Text of only spaces trims
                // to empty and is kept.
                override fun afterTextChanged(editable: Editable) {
                    val str = editable.toString()
                    var start = 0
                    var end = str.length - 1
                    var startPadding = false
                    while (start <= end) {
                        val padding = if (startPadding) str[end] <= ' ' else str[start] <= ' '
                        if (!startPadding) {
                            if (padding) {
                                ++start
                            } else {
                                startPadding = true
                            }
                        } else {
                            if (!padding) break
                            --end
                        }
                    }
                    val trimmed = str.subSequence(start, end + 1).toString()
                    val endsWithNewline = str.endsWith("\n") && trimmed.isNotEmpty()
                    if (endsWithNewline || (trimmed.length > 1 && trimmed.endsWith(","))) {
                        addChipForTextFilter(if (endsWithNewline) trimmed else trimmed.substring(0, trimmed.length - 1), true)
                        // Clearing the text calls this watcher again with an empty string, which
                        // trims to empty and does nothing.
                        editable.clear()
                    }
                }
            })
            editText.setOnKeyListener { _, _, event ->
                if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                    // removeChip acts only when the filter edit is empty. The key is consumed
                    // only in that case.
                    if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                        removeChip()
                        return@setOnKeyListener editText.length() == 0
                    } else if (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        addChip()
                        return@setOnKeyListener true
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        requestFocusListOrMessageEdit()
                        hideKeyboard()
                        return@setOnKeyListener true
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up is consumed only when a tab took focus; otherwise the edit handles
                        // it.
                        if (focusSelectedTab()) {
                            hideKeyboard()
                            return@setOnKeyListener true
                        }
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mFilterEdit?.selectionEnd == 0) {
                        //LEFT
                        mFilterChipGroup?.requestFocus()
                        hideKeyboard()
                        return@setOnKeyListener true
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mFilterEdit?.text?.length == mFilterEdit?.selectionEnd) {
                        //RIGHT
                        mList?.requestFocus()
                        hideKeyboard()
                        return@setOnKeyListener true
                    }
                }
                false
            }
            // Gaining focus expands the app bar, and focus is requested again in touch mode after
            // 200 ms.
            editText.onFocusChangeListener = OnFocusChangeListener { view1: View, hasFocus: Boolean ->
                if (hasFocus) {
                    binding?.fragmentMessagesAppbar?.setExpanded(true, true)
                    view1.postDelayed(
                        { view1.requestFocusFromTouch() },
                        200
                    )
                }
            }
            // IME Send on the filter keyboard adds the typed text as a chip instead of sending a
            // message.
            editText.setOnEditorActionListener { _, actionId: Int, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        addChip()
                        return@setOnEditorActionListener true
                    }
                }
                false
            }
        }
    }

    // A view that is not focusable in touch mode cannot take focus while the device is in touch
    // mode, so the flag is set just for the request and then cleared. Returns false when no tab
    // view exists, such as with no selection, where getTabAt(-1) gives null.
    private fun focusSelectedTab(): Boolean {
        val selectedTab = mFilterTabLayout?.selectedTabPosition ?: 0
        val tab = mFilterTabLayout?.getTabAt(selectedTab)
        tab?.view?.let {
            //hack for focusable
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.isFocusableInTouchMode = false
            return true
        }
        return false
    }

    private fun markMessagesAsRead() {
        // Skipped when read confirmation is on, because reading then goes through the dialog in
        // onMessageClick. Only items the pager has already loaded are checked. Ids and types are
        // cut to Int, and null ids or types become 0. An empty list is still passed on.
        if (!mPPref.readMessagesConfirm()) {
            mAdapter?.snapshot()?.items?.apply {
                val idsToRead = filter {
                    "not_read" == it.mMessStatus
                }.map { message ->
                    MessageForRead(
                        message.localId.toInt(),
                        message.mMessId?.toInt() ?: 0,
                        message.mMessType ?: 0,
                        message.mType ?: 0
                    )
                }
                setReadStatus(idsToRead)
            }
        }
    }

    private fun addChip() {
        mFilterEdit?.apply {
            // The raw, untrimmed text becomes a checked chip; the text watcher's trimming does not
            // apply here.
            if (length() > 0) {
                addChipForTextFilter(text.toString(), true)
                setText("")
            }
        }
    }

    private fun removeChip() {
        // Removes the last chip when the filter edit is empty, running both removal paths on it.
        // The text path removes by the chip's text, and the sub-filter path updates preferences
        // only when the tag is an EMessageSubFilterDb.
        mFilterChipGroup?.let { filterChipGroup ->
            mFilterEdit?.let { filterEdit ->
                if (filterEdit.length() == 0 && filterChipGroup.childCount > 0) {
                    (filterChipGroup.getChildAt(filterChipGroup.childCount - 1) as Chip).apply {
                        removeChipFromTextFilter(this)
                        removeChipFromSubFilter(this)
                    }
                }
            }
        }

    }

    private fun initTextFilters() {
        // Recreates a chip for each saved text filter, checked when it is also in the checked set.
        val filters = mPPref.messagesTextFilters()
        val checkFilters = mPPref.messagesTextFiltersChecked()
        filters?.forEach { filter ->
            addChipForTextFilter(filter, checkFilters?.contains(filter) ?: false)
        }
    }

    private fun initSubFilters() {
        // The dropdown suggests every translated sub-filter; picking one adds it as a checked chip
        // and clears the typed text.
        val filters: Array<EMessageSubFilterDb.TranslatedMessageSubFilter> = EMessageSubFilterDb.valuesTranslated(requireContext())
        val filtersAdapter: ArrayAdapter<EMessageSubFilterDb.TranslatedMessageSubFilter> = ArrayAdapter<EMessageSubFilterDb.TranslatedMessageSubFilter>(
            requireContext(), android.R.layout.simple_dropdown_item_1line,
            filters
        )
        mFilterEdit?.setAdapter(filtersAdapter)
        mFilterEdit?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, pos, _ ->
                val selectedFilter = parent.getItemAtPosition(pos) as EMessageSubFilterDb.TranslatedMessageSubFilter
                addChipForSubFilter(selectedFilter, true)
                mFilterEdit?.setText("")
            }
        val filtersDb = mPPref.messagesSubFilters()
        val checkFilterDb = mPPref.messagesSubFiltersChecked()
        // Saved raw values are turned back into enum entries and localized; an unknown value
        // throws in toDb.
        filtersDb?.forEach { filter ->
            addChipForSubFilter(filter.toDb().localized(requireContext()), checkFilterDb?.contains(filter) ?: false)
        }
    }

    private fun createOrHideSubFilters(messageFilter: Int) {
        val messageFilterDb = EMessagesFilterDb.findByCode(messageFilter)
        createOrHideSubFilters(messageFilterDb)
    }

    private fun createOrHideSubFilters(messageFilterDb: EMessagesFilterDb) {
        // Starts from an empty chip group and no dropdown, so switching filters never leaves
        // sub-filter chips or suggestions from the previous one.
        mFilterChipGroup?.removeAllViews()
        mFilterEdit?.setAdapter(null)
        initTextFilters()
        if (messageFilterDb.isAllowedSubFilter()) {
            initSubFilters()
        }
    }

    // A text already saved with a chip present only gets its checked state updated, so adding 'ab'
    // twice gives one chip. Otherwise a new chip is added and the text joins the saved set.
    // Setting checked after addView fires the chip's listener when the state changes, which saves
    // the checked set and reloads.
    private fun addChipForTextFilter(messageFilter: String, isChecked: Boolean) {
        val filters = mPPref.messagesTextFilters()
        if (filters != null && filters.contains(messageFilter) && findChipWithTag(messageFilter) != null) {
            checkChipWithTag(isChecked, messageFilter)
        } else {
            val chip: Chip = createChipForTextFilter(LayoutInflater.from(requireContext()), messageFilter)
            mFilterChipGroup?.addView(chip)
            chip.setChecked(isChecked)
            val previousFilters: MutableSet<String> = copy(filters)
            previousFilters.add(chip.getText().toString())
            mPPref.messagesTextFilters(previousFilters)
        }
    }

    // Works like addChipForTextFilter, but preferences store the raw filter value while the chip
    // tag is the enum entry, which is what findChipWithTag matches.
    private fun addChipForSubFilter(f: EMessageSubFilterDb.TranslatedMessageSubFilter, isChecked: Boolean) {
        val messageFilter = f.filter
        val filters = mPPref.messagesSubFilters()
        if (filters != null && filters.contains(messageFilter.filter) && findChipWithTag(messageFilter) != null) {
            checkChipWithTag(isChecked, messageFilter)
        } else {
            val chip: Chip = createChipForSubFilter(LayoutInflater.from(requireContext()), messageFilter)
            mFilterChipGroup?.addView(chip)
            chip.setChecked(isChecked)
            val previousFilters = copy(mPPref.messagesSubFilters())
            previousFilters.add(messageFilter.filter)
            mPPref.messagesSubFilters(previousFilters)
        }
    }

    private fun checkChipWithTag(isChecked: Boolean, tag: Any) {
        val viewWithTag = findChipWithTag(tag)
        if (viewWithTag is Chip) {
            viewWithTag.setChecked(isChecked)
        }
    }

    // findViewWithTag compares tags with equals, so a text chip is found by an equal string and a
    // sub-filter chip by its enum entry.
    private fun findChipWithTag(tag: Any): View? {
        return mFilterChipGroup?.findViewWithTag(tag)
    }

    private fun createChipForTextFilter(layoutInflater: LayoutInflater, messageFilter: String): Chip {
        val chip = layoutInflater.inflate(R.layout.filter_chip, mFilterChipGroup, false) as Chip
        chip.text = messageFilter
        // The text is also the tag, which addChipForTextFilter and checkChipWithTag use to find
        // this chip.
        chip.setTag(messageFilter)
        chip.isCloseIconVisible = true
        chip.setOnCloseIconClickListener { v: View? -> removeChipFromTextFilter(chip) }
        // Adds or removes this chip's text in the saved checked set, then reloads with the new
        // filter.
        chip.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean ->
            val checkedFilters: MutableSet<String> = copy(mPPref.messagesTextFiltersChecked())
            if (checked) {
                checkedFilters.add(chip.getText().toString())
            } else {
                checkedFilters.remove(chip.getText().toString())
            }
            mPPref.messagesTextFiltersChecked(checkedFilters)
            reloadMessages()
        }
        // Down from a chip goes to the list, or to the message edit while the list is empty.
        chip.setOnKeyListener { _, _, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    requestFocusListOrMessageEdit()
                    return@setOnKeyListener true

                }
            }
            false

        }
        return chip
    }

    private fun createChipForSubFilter(layoutInflater: LayoutInflater, messageFilter: EMessageSubFilterDb): Chip {
        val chip = layoutInflater.inflate(R.layout.filter_chip, mFilterChipGroup, false) as Chip
        chip.text = messageFilter.toString(requireContext())
        chip.tag = messageFilter
        chip.setChipBackgroundColorResource(R.color.selector_filter_chip_subfilter)
        chip.isCloseIconVisible = true
        chip.setOnCloseIconClickListener { v: View? -> removeChipFromSubFilter(chip) }
        // The checked set is stored as raw values: it is read, turned into enum entries with toDb,
        // changed, mapped back and saved before reloading.
        chip.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean ->
            val filter = chip.getTag() as EMessageSubFilterDb
            val checkedMessageSubFilters: MutableSet<EMessageSubFilterDb> = copy(
                mPPref
                    .messagesSubFiltersChecked().toDb()
            )
            if (checked) {
                checkedMessageSubFilters.add(filter)
            } else {
                checkedMessageSubFilters.remove(filter)
            }
            mPPref
                .messagesSubFiltersChecked(checkedMessageSubFilters.map { messageSubFilterDb -> messageSubFilterDb.filter }
                    .toSet())
            reloadMessages()
        }
        return chip
    }

    // Returns a new mutable HashSet, so the set read from preferences is not changed in place;
    // null gives an empty set. Order is not kept.
    private fun <T> copy(filter: Collection<T>?): HashSet<T> {
        return filter?.let {
            HashSet(
                it
            )
        } ?: HashSet()
    }

    // Drops the text from both the saved and the checked set, so a removed chip does not come back
    // checked later.
    private fun removeChipFromTextFilter(chip: Chip) {
        mFilterChipGroup?.removeView(chip)
        val removingFilter = chip.getText().toString()
        val removePreviousFilters: MutableSet<String> = copy(mPPref.messagesTextFilters())
        removePreviousFilters.remove(removingFilter)
        mPPref.messagesTextFilters(removePreviousFilters)
        val removeCheckedFilters: MutableSet<String> = copy(mPPref.messagesTextFiltersChecked())
        removeCheckedFilters.remove(removingFilter)
        mPPref.messagesTextFiltersChecked(removeCheckedFilters)
        reloadMessages()
    }

    // Removes the view for any chip, but preferences change and messages reload only when the tag
    // is an EMessageSubFilterDb.
    private fun removeChipFromSubFilter(chip: Chip) {
        mFilterChipGroup?.removeView(chip)
        val filter = chip.tag
        if (filter is EMessageSubFilterDb) {
            val removePreviousFilters = copy(mPPref.messagesSubFilters())
            removePreviousFilters.remove(filter.filter)
            mPPref.messagesSubFilters(removePreviousFilters)
            val removeCheckedFilters = copy(mPPref.messagesSubFiltersChecked())
            removeCheckedFilters.remove(filter.filter)
            mPPref.messagesSubFiltersChecked(removeCheckedFilters)
            reloadMessages()
        }
    }

    private fun onClickSendMessage() {
        val mess = mMessageEdit?.text?.toString()
        // Only an empty text is held back; text of just spaces is sent. The keyboard is hidden
        // either way.
        if (mess != null && mess != "") {
            viewModel.sendMessage(mess)
            mMessageEdit?.setText("")
        }
        hideKeyboard()
    }

    private fun hideKeyboard() {
        activity?.apply {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(mMessageEdit?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    // Reads the saved tab code, checked sub-filters and checked texts, hands them with the active
    // car id to the view model, and refreshes the adapter. The sub-filter conversion throws on an
    // unknown stored value. When mAdapter is still null the refresh is skipped.
    private fun createSubscription() {
        val filter = EMessagesFilterDb.findByCode(mPPref.messagesFilter())
        val subFilters = mPPref.messagesSubFiltersChecked()
        val textFilters = mPPref.messagesTextFiltersChecked()

        viewModel.updateFilter(
            mLPref.activeCarId(),
            filter,
            subFilters.toDb(),
            textFilters
        )
        mAdapter?.refresh();
    }

    private fun reloadMessages() {
        createSubscription();
    }

    private fun setReadStatus(id: Int) {
        mNotificationWatcher.setReadStatusInBackground(id)
    }

    private fun setReadStatus(messages: List<MessageForRead>) {
        mNotificationWatcher.setReadStatusInBackground(messages)
    }

    // Sends on IME Send but returns false, so the editor's default action handling still runs.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onClickSendMessage()
        }
        return false
    }

    // Shared by the fragment's own buttons and any view given this listener. The load data ids are
    // consumed with no action, and every other id goes to onMessageClick, which acts only on views
    // tagged with a Message.
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.messageSendButton -> onClickSendMessage()
            R.id.message_attachment_button -> openOrDownloadAttachment(v)
            R.id.message_navigate_button -> launchNavigateToLocation(v)
            R.id.messagesLoadDataButton,
            R.id.messagesLoadDataButtonLayout -> {
            }

            R.id.messageQuickMessageButton -> startQuickMessage()
            else -> onMessageClick(v)
        }
    }

    // Returns true for every non-null view, so long presses are consumed even when they are not on
    // a message layout.
    override fun onLongClick(v: View?): Boolean {
        if (v == null) return false
        if (v.id == R.id.messageLayout) {
            onMessageLongClick(v)
        }
        return true
    }

    private fun launchNavigateToLocation(v: View) {
        (v.tag as? MessagesAdapter.MessageLocation)?.apply {
            showNavigateToMessLocationDialog(NavigationItem(mLatitude, mLongitude))
        }
    }

    // A downloaded attachment opens at once; otherwise a download starts, and its progress comes
    // back through onEvent.
    private fun openOrDownloadAttachment(v: View) {
        (v.tag as? MessagesAdapter.MessageAttachment)?.apply {
            if (FileState.Downloaded == mState) {
                openAttachment(mId, mAttachmentSignedName)
            } else {
                downloadAttachment(mAttachmentFileId)
            }
        }
    }

    // The attachment is marked read only after an activity was started for it.
    private fun openAttachment(id: Long, attachment: String) {
        openAttachment(attachment) { viewModel.updateReadAttachmentById(id) }
    }

    private fun openAttachment(
        attachment: String,
        openAction: Runnable,
    ) {
        // No launch intent for the file name leads to the unknown type dialog. An intent no
        // activity can handle, found by the check or by the exception, leads to the application
        // not found dialog.
        val attachmentDir = FileUtils.getAttachmentDir(requireContext())
        val intent = Utils.getLaunchIntentForFilename(requireContext(), attachment, attachmentDir)
        if (intent != null) {
            try {
                if (Utils.isValidIntent(requireContext(), intent)) {
                    startActivity(intent)
                    openAction.run()
                } else {
                    showApplicationNotFound(attachment)
                }
            } catch (ignored: ActivityNotFoundException) {
                showApplicationNotFound(attachment)
            }
        } else {
            showUnknownTypeDialog()
        }
    }

    private fun downloadAttachment(attachmentFileId: Long) {
        FileDownloadService.downloadAttachmentFile(requireContext(), attachmentFileId)
    }

    private fun showApplicationNotFound(filename: String) {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(getString(R.string.active_route_files_application_not_found, filename))
            .addSingleInputItem(R.string.ok)
            .build()
        startActivity(intent)
    }

    private fun showUnknownTypeDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_files_unknown_type)
            .addSingleInputItem(R.string.ok)
            .build()
        startActivity(intent)
    }

    private fun startQuickMessage() {
        val intent = Intent(activity, QuickMessageActivity::class.java)
        ActivityUtils.startActivityForResult(activity, intent, 1)
    }

    // Only result code 1 with a non-null message extra fills the message edit; the text is placed
    // for editing, not sent.
    private fun onQuickMessageResult(resultCode: Int, data: Intent) {
        val message = data.getStringExtra("message")
        if (message != null && resultCode == 1) {
            mMessageEdit?.setText(message)
        }
    }

    // Runs on the main thread and only while resumed. A finished download with a file name asks
    // the view model to open it; in every case all items are rebound so their download state is
    // drawn again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressEvent) {
        if (event.isDownloaded() && !event.fileNameWithSignature.isNullOrEmpty()) {
            viewModel.openAttachment(event.idRoute, event.idFile)

        }
        mAdapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(): MessagesFragment {
            return MessagesFragment()
        }
    }

    // Type 1 with mMessId -2 offers a resend. Type 2 acts only when unread and read confirmation
    // is on: with no attachment, or with one downloaded and already read, the read dialog appears;
    // otherwise the attachment dialog offers Open or Download. For example, an unread type 2
    // message with file id 7 and no local file gets Download, and picking it reaches
    // downloadAttachment(7) through request code 5. Other types, including null, do nothing.
    private fun onMessageClick(v: View) {
        val mRawTag = v.tag
        if (mRawTag != null && mRawTag is Message) {
            hideKeyboard()
            val message = mRawTag
            if (message.mMessType == null || message.mMessType != 1) {
                if (message.mMessType != null &&
                    message.mMessType == 2
                ) {
                    if ("not_read" != message.mMessStatus) {
                        return
                    }
                    if (mPPref.readMessagesConfirm()) {
                        // A missing attachment id or id 0 is treated as no attachment, so a plain
                        // read confirmation is shown.
                        if ((message.mAttachmentFileId == null
                            || 0L == message.mAttachmentFileId)
                        ) {
                            showConfirmReadDialog(message.localId)
                        } else {
                            //check file exists
                            val fileNameWithSignature = getAttachmentFileNameWithSignature(message)
                            // The file state depends on the signed file name and the expected
                            // size, with a null size taken as 0.
                            val fileState = FileUtils.getAttachmentFileState(
                                requireContext(),
                                fileNameWithSignature,
                                message.mAttachmentFileSize ?: 0,
                                null
                            )
                            if (FileState.Downloaded == fileState) {
                                if (message.mAttachmentWasRead == true) {
                                    showConfirmReadDialog(message.localId)
                                } else {
                                    showNeedReadAttachmentDialog(message.localId, false)
                                }
                            } else {
                                showNeedReadAttachmentDialog(message.localId, true)
                            }
                        }
                    }
                }
            } else {
                if (message.mMessId != null && message.mMessId!! == -2L) {
                    showRepeatMessageDialog(message.localId)
                }
            }
        }
    }

    // A null id or name is replaced by 0 or an empty string before building the signed name.
    private fun getAttachmentFileNameWithSignature(message: Message): String =
        FileUtils.getFileNameWithSignature(
            message.mAttachmentFileId ?: 0,
            message.mAttachmentFileName ?: "",
            mLPref
        )

    private fun onMessageLongClick(v: View) {
        val mRawTag = v.tag
        if (mRawTag != null && mRawTag is Message) {
            val message = mRawTag
            // A null body copies an empty string.
            Utils.copyToClipboard(requireContext(), message.mMessBody ?: "")
            SnackbarUtils.showShort(view, R.string.about_text_copied)
        }
    }

    // The message id travels as an Int parameter and comes back through request code 4.
    private fun showConfirmReadDialog(id: Long) {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.messages_read_dialog)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.cancel)
            .setLastItemAsCancel()
            .setParamId(id.toInt())
            .build()
        ActivityUtils.startActivityForResult(activity, intent, 4)
    }

    // Offers Download (item 2) when the file is missing, or Open (item 1) when present, plus
    // Cancel (3); the local id travels as the serializable tag read back for request code 5.
    private fun showNeedReadAttachmentDialog(id: Long, needDownload: Boolean) {
        val builder = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.messages_need_download_attachment_dialog)
        if (needDownload) {
            builder.addInputItem(2, R.string.messages_need_download_attachment_dialog_download)
        } else {
            builder.addInputItem(1, R.string.settings_manual_dialog_open)
        }
        val intent = builder.addInputItem(3, R.string.cancel)
            .setLastItemAsCancel()
            .setSerializableTag(id)
            .build()
        ActivityUtils.startActivityForResult(activity, intent, 5)
    }

    // Used by observeMessagesUi for the ShowAttachmentDialog effect; Open is item 10, handled with
    // request code 6.
    internal fun showWantOpenAttachmentDialog(id: Long) {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.messages_want_open_attachment_dialog)
            .addInputItem(10, R.string.settings_manual_dialog_open)
            .addInputItem(11, R.string.cancel)
            .setLastItemAsCancel()
            .setSerializableTag(id)
            .build()
        ActivityUtils.startActivityForResult(activity, intent, 6)
    }

    // The location travels as a parcelable tag that navigateToMessagePoint reads back after Yes
    // (item 1) with request code 3.
    private fun showNavigateToMessLocationDialog(item: NavigationItem) {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.messages_dialog_navigate_to)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .setParcelableTag(item)
            .build()
        ActivityUtils.startActivityForResult(activity, intent, 3)
    }

    private fun showRepeatMessageDialog(id: Long) {
        // Stored before the dialog starts because the result carries only the chosen item.
        mPendingId = id
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.messages_repeat)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .build()
        ActivityUtils.startActivityForResult(activity, intent, 2)
    }
}
