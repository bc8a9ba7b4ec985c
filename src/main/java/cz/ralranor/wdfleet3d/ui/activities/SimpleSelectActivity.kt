package cz.ralranor.wdfleet3d.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivitySimpleSelectBinding
import cz.ralranor.wdfleet3d.model.ISimpleSelectItem
import cz.ralranor.wdfleet3d.ui.adapters.SimpleSelectAdapter
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.Utils
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Common activity for simple item selection.
 */
abstract class SimpleSelectActivity<T : ISimpleSelectItem> : BaseLocalizedActivity(),
    AdapterView.OnItemClickListener, View.OnClickListener {

    // Selection values
    @JvmField
    protected var mSelectedId: Int = 0
    @JvmField
    protected var mSelectedString: String? = null

    /** Data binding UI holder. */
    @JvmField
    protected var mBinding: ActivitySimpleSelectBinding? = null

    /** Main bar fragment. */
    private var mMainBarFragment: MainBarFragment? = null

    /** Item position used for double click. */
    private var mLastPosition = -1

    /**
     * Broadcast receiver for refresh list.
     */
    private val mReceiver = object : BroadcastReceiver() {
        // The binding is set in onCreate, before onResume registers this receiver. A missing
        // result code reads as -100 and refreshes the list like any code other than -101.
        override fun onReceive(context: Context, intent: Intent) {
            // Stop progress bar
            Utils.stopProgress(mBinding!!.progress)

            // Check if we are offline
            val wsResult =
                intent.getIntExtra("webservice_result_code", -100)
            if (wsResult == -101) {
                // We are offline so show error
                SnackbarUtils.showIndefinite(mBinding!!.root, getOfflineText())
            } else {
                // Refresh list
                refreshData()
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keep screen on
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // UI
        initUI()
    }

    /**
     * {@inheritDoc}
     */
    override fun onStart() {
        super.onStart()

        // Register broadcast for refreshing the list
        val webserviceIntentFilter = IntentFilter(getIntentAction())
        // The action comes from the subclass, so only its refresh broadcasts reach the receiver.
        registerReceiver(mReceiver, webserviceIntentFilter)
    }

    /**
     * {@inheritDoc}
     */
    override fun onStop() {
        // unregisterReceiver throws if the receiver is not registered, and that is logged rather
        // than crashing onStop.
        try {
            unregisterReceiver(mReceiver)
        } catch (ex: Exception) {
            Timber.w(ex, "receiver not unregistered")
        }

        super.onStop()
    }

    /**
     * Get input data.
     * @param intent    calling intent with data
     */
    protected abstract fun getInputData(intent: Intent?)

    /**
     * Initialize data and related UI.
     * @param intent    calling intent with data
     */
    private fun initData(intent: Intent) {
        // Get input data first
        getInputData(intent)

        // Then refresh data
        refreshData()
    }

    /**
     * Called inside lifecycleScope, so the call is cancelled when the activity is destroyed.
     */
    protected abstract suspend fun getData():List<T>

    /**
     * Refresh data list in UI.
     */
    private fun refreshData() {
        // Each refresh builds a new adapter and then reapplies the selection and the accept button
        // state.
        lifecycleScope.launch {
            // Set adapter
            val list = getData()
            val adapter = SimpleSelectAdapter(this@SimpleSelectActivity, list, getIconResId())
            mBinding!!.contentList.onItemClickListener = this@SimpleSelectActivity
            mBinding!!.contentList.choiceMode = ListView.CHOICE_MODE_SINGLE
            mBinding!!.contentList.emptyView = mBinding!!.empty
            mBinding!!.contentList.adapter = adapter

            // Select proper position
            for (i in 0 until list.size) {
                val driver = list[i]
                if (isSelected(driver)) {
                    mBinding!!.contentList.setSelection(i)
                    mBinding!!.contentList.setItemChecked(i, true)
                    break
                }
            }
            // Enable/disable button
            refreshAcceptButton()
        }
    }

    /**
     * @param item item to check
     * @return true if item is selected
     */
    abstract protected fun isSelected(item: ISimpleSelectItem?):Boolean

    /**
     * Initialize UI.
     */
    private fun initUI() {
        // The binding and bar are set up before initData, because refreshData dereferences
        // mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_simple_select)

        // Init Main bar UI
        mMainBarFragment = supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        if (mMainBarFragment != null) {
            // Enable/disable proper UI
            mMainBarFragment!!.setDisplayButtons(false, true)
            // Set banners
            mMainBarFragment!!.setBackButtonImageResource(R.drawable.ic_back)
            mMainBarFragment!!.setBackButtonListener(this)
            mMainBarFragment!!.setContext1Visible(true)
            mMainBarFragment!!.setContext1ImageResource(R.drawable.ic_accept)
            mMainBarFragment!!.setContext2Visible(true)
            mMainBarFragment!!.setContext2ImageResource(R.drawable.ic_refresh)
            // Context button 1 accepts and button 2 refreshes. Both are dispatched in onClick.
            mMainBarFragment!!.setContextButtonsListener(this)
            // Init admin bar after finishing everything
            mMainBarFragment!!.init()
        }

        // Get intent input data
        val intent = intent
        // With no intent, no input is read and no data is loaded.
        intent?.let { initData(it) }
    }

    @DrawableRes
    protected abstract fun getIconResId(): Int

    /**
     * {@inheritDoc}
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back_bar_button -> {
                // Cancel whole activity
                cancel()
            }

            R.id.context_1_bar_button -> {
                // Return selected item and finish
                accept()
            }

            R.id.context_2_bar_button -> {
                // Refresh data
                refresh()
            }
        }
    }

    protected abstract fun getOfflineText(): String

    /**
     * Send intent with refresh data.
     */
    abstract protected fun refresh()

    /**
     * Close activity without saving any data.
     */
    private fun cancel() {
        ActivityUtils.finishActivity(this, 100, Intent())
    }

    /**
     * {@inheritDoc}
     */
    override fun onBackPressed() {
        // Cancel whole activity
        cancel()
    }

    /**
     * Close activity, select item and pass it back.
     */
    private fun accept() {
        // Create intent ...
        val intent = Intent()
        // ... and put selected item into it
        mBinding?.contentList?.let { contentList ->
            val item = contentList.getItemAtPosition(contentList.checkedItemPosition)
                as? ISimpleSelectItem ?: return
            // Only the single checked item is passed on, and the subclass decides what goes into
            // the result.
            putOutputData(intent, item)
        }
        // Finish activity with OK status
        ActivityUtils.finishActivity(this, 101, intent)
    }

    /**
     * Put selected item to output intent.
     * @param intent    output intent
     */
    abstract protected fun putOutputData(intent: Intent?, item: ISimpleSelectItem?)

    protected abstract fun getIntentAction(): String

    /**
     * Set accept button to enabled/disabled
     */
    private fun refreshAcceptButton() {
        // The bar may be absent, and then there is no button to update.
        if (mBinding?.contentList == null || mMainBarFragment == null) {
            return
        }
        // Enable button only if an item is selected
        val enable = mBinding!!.contentList.checkedItemPosition != ListView.INVALID_POSITION
        mMainBarFragment?.setContext1ImageResource(if (enable) R.drawable.ic_accept else R.drawable.ic_accept_disabled)
        mMainBarFragment?.setContext1Clickable(enable)
        // init() is called again so the bar picks up the changed image and clickable state.
        mMainBarFragment?.init()
    }

    /**
     * {@inheritDoc}
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // In single choice mode the list has already checked the tapped row when this runs, so the
        // button reflects the new selection.
        refreshAcceptButton()

        // Check double click on item
        if (position == mLastPosition) {
            // Return selected item and finish
            accept()
        } else {
            mLastPosition = position
        }
    }

    companion object

}
