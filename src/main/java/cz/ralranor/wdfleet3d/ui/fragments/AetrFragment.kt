/*
 * Shows a list of AetrItem entries and passes taps on them to the hosting activity. onCreate
 * injects mLPref and reads the "tag" argument. onCreateView builds the binding, the adapter and
 * the layout manager, then submits any items already stored. setItems may come before or after the
 * view exists, because populateItems submits only while an adapter is present. While the view is
 * at least STARTED, the isProcessingAetr flag of the activity-scoped view model shows or hides the
 * lock views.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.FragmentAetrBinding
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.adapters.AetrAdapter
import cz.ralranor.wdfleet3d.ui.contracts.AetrContract
import cz.ralranor.wdfleet3d.ui.custom.LeftSpaceDecorator
import cz.ralranor.wdfleet3d.ui.viewmodel.AetrViewModel
import cz.ralranor.wdfleet3d.utils.convertDpToPixel
import cz.ralranor.wdfleet3d.utils.getThemeResourceId
import cz.ralranor.wdfleet3d.utils.isLandscape
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class AetrFragment : Fragment(), View.OnClickListener {

    /**
     * activityViewModels shares one instance between the activity and every fragment of that
     * activity that asks for it.
     */
    val viewModel: AetrViewModel by activityViewModels()

    companion object {
        // The value is stored under "tag", the same key onCreate reads back into position.
        fun newInstance(pos: String?) = AetrFragment().apply {
            arguments = Bundle().apply { putString("tag", pos) }
        }
    }

    /**
     * The uiState collector calls this. When binding is null, before the view exists or after
     * onDestroyView, neither branch changes anything.
     */
    fun toggleLoading(toggle: Boolean) {
        if (toggle) showLoading() else stopLoading()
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

    private var aetrAdapter: AetrAdapter? = null

    /**
     * These hold theme resource ids filled in by loadRes. They stay 0 until loadRes runs.
     */
    private var bgDarkRes: Int = 0
    private var bgLightRes: Int = 0

    private var binding: FragmentAetrBinding? = null

    private var position: String? = null

    @Inject
    lateinit var mLPref: LoggedPref

    /**
     * Items are kept here so that a list set while there is no adapter can be submitted later, in
     * onCreateView.
     */
    private var items: ArrayList<AetrItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView reads mLPref.
        FleetApp.getComponent(requireContext()).inject(this)
        arguments?.apply { position = getString("tag") }
    }

    fun setItems(items: ArrayList<AetrItem>?) {
        this.items = items
        populateItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAetrBinding.inflate(inflater, container, false)

        // loadRes must run before the adapter is built, or the adapter gets 0 for both background
        // ids.
        loadRes()

        val context = requireContext()
        val adapter = AetrAdapter(context, this, bgDarkRes, bgLightRes)
        aetrAdapter = adapter
        binding?.apply {
            fragmentAetrListLayout.apply {
                setAdapter(adapter)
                // Landscape uses a two-column grid with a 5dp LeftSpaceDecorator.
                // GridLayoutManager extends LinearLayoutManager, so one variable type covers both
                // cases.
                val manager: LinearLayoutManager = if (context.isLandscape()) {
                    GridLayoutManager(context, 2).also {
                        addItemDecoration(
                            LeftSpaceDecorator(convertDpToPixel(5f, context).toInt())
                        )
                    }
                } else {
                    LinearLayoutManager(context)
                }
                setLayoutManager(manager)
            }
        }
        // This submits items that reached setItems before the adapter existed.
        populateItems()

        // The overlay is hidden only when the last worklog type is 1
        binding?.overlay?.apply {
            visibility = if (mLPref.lastWorklogType() == 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The overlay uses this fragment as its listener, and onClick ignores it. As a result,
            // a visible overlay takes taps without starting any item action.
            isFocusable = true
            setOnClickListener(this@AetrFragment)
        }

        return binding?.root
    }

    private fun loadRes() {
        val context = requireContext()
        bgDarkRes = context.getThemeResourceId(R.attr.fleetBackgroundButtonSelectorSecondaryGreyOrange)
        bgLightRes = context.getThemeResourceId(R.attr.fleetBackgroundButtonSelectorPrimaryGreyOrange)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection is cancelled when the view stops and starts again on STARTED.
            // distinctUntilChanged skips uiState updates that leave isProcessingAetr the same.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState
                        .map { it.isProcessingAetr }
                        .distinctUntilChanged()
                        .collect { isLoading -> toggleLoading(isLoading) }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Both are cleared so the fragment holds no views after the view is destroyed. Later calls
        // to setItems or toggleLoading then do nothing.
        aetrAdapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.overlay) {
            return
        }
        // A callback happens only for a view whose tag is an AetrItem. A null view or any other
        // tag is ignored.
        val item = v?.tag as? AetrItem
        if (item != null) {
            onClick(item)
        }
    }

    private fun onClick(item: AetrItem) {
        // If the activity is missing or does not implement AetrContract, the click is dropped
        // without notice.
        activity?.let { activity ->
            (activity as? AetrContract)?.let { contract ->
                contract.onAetrItemClick(item)
            }
        }
    }

    private fun populateItems() {
        aetrAdapter?.submitList(items)
    }
}
