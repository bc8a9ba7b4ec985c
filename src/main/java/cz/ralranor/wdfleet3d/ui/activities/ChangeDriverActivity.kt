/*
 * Shows an accept or decline screen for a driver change, drawing its text and state from
 * ChangeDriverViewModel. onCreate passes the launching intent to the view model, then sets the
 * layout and starts three collectors on uiState that run only while the activity is at least
 * STARTED. Label changes rebuild the buttons, the loading flag toggles the lock overlay, and a
 * true finish flag closes the activity. Button clicks and back presses become accept or decline
 * calls on the view model.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityChangeDriverBinding
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem
import cz.ralranor.wdfleet3d.ui.viewmodel.ChangeDriverViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ChangeDriverActivity : BaseLocalizedActivity(), View.OnClickListener {

    private var binding: ActivityChangeDriverBinding? = null

    companion object

    val viewModel: ChangeDriverViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are already set when
        // base-class setup runs.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel.initData(intent)
        initUI()
        logLifecycle(ChangeDriverActivity::class.java, "OnCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(ChangeDriverActivity::class.java, "OnDestroy")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(ChangeDriverActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(ChangeDriverActivity::class.java, "OnPause")
    }

    private fun initUI() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_driver)
        // repeatOnLifecycle cancels these collectors when the activity drops below STARTED and
        // relaunches them on return, so views are not touched while stopped and the current state
        // is collected again on each restart.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Only label changes reach showData, so loading or finish updates with an
                    // equal label do not rebuild the buttons.
                    viewModel.uiState
                        .map { it.label }
                        .distinctUntilChanged()
                        .collect {
                            showData(it)
                        }
                }
                launch {
                    // filter runs before distinctUntilChanged, so within one collector run only
                    // the first true value finishes the activity.
                    viewModel.uiState.map { it.finishActivity }
                        .filter { it }
                        .distinctUntilChanged()
                        .collect { ActivityUtils.finishActivity(this@ChangeDriverActivity) }
                }
                launch {
                    viewModel.uiState.map { it.isLoading }
                        .distinctUntilChanged()
                        .collect {
                            toggleLoading(it)
                        }
                }
            }
        }
    }

    private fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            stopLoading()
        }
    }

    /**
     * A null label clears the buttons but leaves the title text as it was.
     */
    private fun showData(uiState: ChangeDriverViewModel.ChangeDriverLabelUiState?) {
        uiState?.let {
            binding!!.titleText.setText(it.titleLabel)
            val buttonsList = ArrayList<InputDialogItem>()
            // Ids 1 and 2 come back through the view tag in onClick, where 1 means accept.
            buttonsList.add(InputDialogItem(1, it.acceptLabel))
            buttonsList.add(InputDialogItem(2, it.declineLabel))
            initLayoutList(buttonsList)
        } ?: run {
            binding!!.contentLayout.removeAllViews()
        }
    }

    private fun initLayoutList(mData: ArrayList<InputDialogItem>) {
        val inflater = LayoutInflater.from(this)
        // Old buttons are removed first, so each label change replaces the list instead of
        // appending to it.
        binding!!.contentLayout.removeAllViews()
        mData.forEach { item ->
            val mId = item.mId
            val mText = item.mText
            // With attachToRoot false the view gets the container's layout params but is added
            // only by addView below.
            val view: View = inflater.inflate(
                R.layout.layout_select_dialog_button,
                binding!!.contentLayout,
                false
            )
            view.setTag(R.id.view_tag_key_select_dialog_text, mText)
            // onClick reads this id tag instead of keeping the item list.
            view.setTag(R.id.view_tag_key_select_dialog_id, mId)
            view.setOnClickListener(this)
            view.findViewById<TextView>(R.id.layout_select_dialog_text)!!.text = mText
            view.isSelected = item.mSelected
            binding!!.contentLayout.addView(view)
        }
    }

    override fun onClick(v: View?) {
        // The safe cast gives null for a missing or non-Int tag. Any id other than 1 declines, for
        // example 2, as does a view with no id tag.
        val id = v?.getTag(R.id.view_tag_key_select_dialog_id) as? Int
        if (id != null) {
            when (id) {
                1 -> viewModel.accept()
                else -> viewModel.decline()
            }
        } else {
            viewModel.decline()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        viewModel.decline()
    }

    /**
     * Both loading methods do nothing while binding is still null, before initUI sets the content
     * view.
     */
    private fun showLoading() {
        binding?.lock?.let { lock ->
            lock.lockLayout.visibility = View.VISIBLE
            lock.loadingLayout.visibility = View.VISIBLE
            lock.loading.visibility = View.VISIBLE
        }
    }

    private fun stopLoading() {
        binding?.lock?.let { lock ->
            lock.lockLayout.visibility = View.GONE
            lock.loadingLayout.visibility = View.GONE
            lock.loading.visibility = View.GONE
        }
    }
}
