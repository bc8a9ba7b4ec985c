/*
 * Shows a list of data-usage items from DataUsageViewModel, with three main-bar context buttons
 * that reload it unfiltered, for mobile data or for wifi. onCreate injects fields, binds the
 * layout, attaches a vertical RecyclerView adapter and routes every button click to onClick. While
 * the activity is at least STARTED, it collects the view model's uiState to toggle a loading
 * overlay and to switch between the list and an empty view. Clicks only call viewModel.loadList
 * with a filter, and the new rows come back through that same uiState collection. The back-bar
 * button and system back both end the activity through ActivityUtils.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityDataUsageBinding
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.items.DataUsageListItem
import cz.ralranor.wdfleet3d.ui.adapters.DataUsageAdapter
import cz.ralranor.wdfleet3d.ui.components.SectionButton
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.DataUsageViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils

import javax.inject.Inject

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DataUsageActivity : BaseLocalizedActivity(), View.OnClickListener {

    /**
     * Filled by the component inject call at the top of onCreate, so it must not be read before
     * that call.
     */
    @Inject
    lateinit var mainDb: DatabaseMain

    private val viewModel: DataUsageViewModel by viewModels()
    /**
     * Nullable because onDestroy clears it; every use goes through ?. so a late emission after
     * destroy touches no views.
     */
    private var binding: ActivityDataUsageBinding? = null
    private var adapter: DataUsageAdapter? = null

    /**
     * On create.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // INJECTOR
        FleetApp.getComponent(this).inject(this)
        // Injection runs before super.onCreate, so injected fields are already set when the
        // superclass setup runs.
        super.onCreate(savedInstanceState)
        // Keeps the display awake while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // INFLATE
        binding = DataBindingUtil.setContentView(this, R.layout.activity_data_usage)
        adapter = DataUsageAdapter(this)
        // Vertical and not reversed, so items appear top to bottom in submitted order.
        binding?.list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding?.list?.adapter = adapter

        // SETUP BUTTONS
        // back bar
        val backBarButton = findViewById<SectionButton>(R.id.back_bar_button)!!
        backBarButton.setImageResource(R.drawable.ic_back)
        backBarButton.setOnClickListener(this)
        // context buttons
        val mainBarFragment = supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        if(mainBarFragment != null){
            mainBarFragment.setContext1Visible(true)
            mainBarFragment.setContext1Clickable(true)
            mainBarFragment.setContext1ImageResource(R.drawable.ic_all)

            mainBarFragment.setContext2Visible(true)
            mainBarFragment.setContext2Clickable(true)
            mainBarFragment.setContext2ImageResource(R.drawable.ic_data)

            mainBarFragment.setContext3Visible(true)
            mainBarFragment.setContext3Clickable(true)
            mainBarFragment.setContext3ImageResource(R.drawable.ic_wifi)

            mainBarFragment.setContextButtonsListener(this)
            // Called last, after visibility, clickability, images and the listener have been set
            // for all three context buttons.
            mainBarFragment.init();
        }

        // repeatOnLifecycle cancels the child collectors when the activity drops below STARTED and
        // relaunches them when it returns, so views are updated only while the activity is
        // started.
        lifecycleScope.launch {
            // Create a new coroutine since repeatOnLifecycle is a suspend function
            this@DataUsageActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // distinctUntilChanged lets the overlay change only when the loading flag
                    // flips, not on every uiState emission.
                    viewModel.uiState
                        .map { it.isLoading }
                        .distinctUntilChanged()
                        .collect { isLoading -> toggleLoading(isLoading) }
                }

                launch{
                    viewModel.uiState
                        .map { it.data }
                        .distinctUntilChanged()
                        .collect { data ->
                            adapter?.submitList(data as List<DataUsageListItem>?)
                            // A null or zero-size result counts as empty; for example, a wifi
                            // filter that yields no rows shows the empty view and hides the list.
                            val empty = data == null || data.isEmpty()
                            if(empty){
                                binding?.empty?.visibility = View.VISIBLE
                                binding?.list?.visibility = View.GONE
                            } else {
                                binding?.list?.visibility = View.VISIBLE
                                binding?.empty?.visibility = View.GONE
                            }
                        }
                }

                launch {
                    viewModel.effect
                        .collect { effect ->
                        }
                }
            }
        }

        // Init
        loadList(null)
        logLifecycle(this.javaClass, "OnCreate")
    }

    /**
     * On resume.
     */
    override fun onResume() {
        super.onResume()
        logLifecycle(this.javaClass, "OnResume")
    }

    /**
     * On pause.
     */
    override fun onPause() {
        super.onPause()
        logLifecycle(this.javaClass, "OnPause")

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy; collectors that still fire hit null and do nothing.
        binding = null
        logLifecycle(this.javaClass, "OnDestroy")
    }

    /**
     * The filter is null for all items, 1 for mobile data and 2 for wifi, matching the click
     * branches below.
     */
    private fun loadList(filter : Int?) {
        viewModel.loadList(filter)
    }

    private fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            stopLoading()
        }
    }

    /**
     * The three overlay views are always shown together, and stopLoading hides the same three with
     * GONE.
     */
    private fun showLoading() {
        binding?.lock?.lockLayout?.visibility = View.VISIBLE
        binding?.lock?.loadingLayout?.visibility = View.VISIBLE
        binding?.lock?.loading?.visibility = View.VISIBLE
    }

    private fun stopLoading() {
        binding?.lock?.lockLayout?.visibility = View.GONE
        binding?.lock?.loadingLayout?.visibility = View.GONE
        binding?.lock?.loading?.visibility = View.GONE
    }

    ///////////////////////////////////////////////////////////////////////
    // Click
    ///////////////////////////////////////////////////////////////////////
    override fun onClick(view: View?) {
        // A null view yields a null id, which matches no branch, so the click is ignored.
        when (view?.id) {
            R.id.back_bar_button -> back()
            R.id.context_1_bar_button -> {
                loadList(null)
            }
            R.id.context_2_bar_button -> {
                // mobile data
                loadList(1)
            }
            R.id.context_3_bar_button -> {
                // wifi
                loadList(2)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // System back takes the same path as the back-bar button.
        back()
    }

    ///////////////////////////////////////////////////////////////////////
    // Navigation
    ///////////////////////////////////////////////////////////////////////
    private fun back() {
        ActivityUtils.finishActivity(this)
    }
}
