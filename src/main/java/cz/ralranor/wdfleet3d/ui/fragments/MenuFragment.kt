/*
 * Shows a menu in a RecyclerView and passes taps on its items to the hosting activity. The item
 * list arrives as LiveData from the view model shared at activity scope. Each resume asks that
 * view model to refresh, and the new list flows through the observer into the adapter. View
 * references and the observer are set up with the view and released in onDestroyView.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.databinding.FragmentMenuLeftBinding
import cz.ralranor.wdfleet3d.ui.adapters.MenuAdapter
import cz.ralranor.wdfleet3d.ui.components.MenuItem
import cz.ralranor.wdfleet3d.ui.contracts.MenuContract
import cz.ralranor.wdfleet3d.ui.custom.LeftSpaceDecorator
import cz.ralranor.wdfleet3d.ui.viewmodel.MenuViewModel
import cz.ralranor.wdfleet3d.utils.convertDpToPixel
import cz.ralranor.wdfleet3d.utils.isLandscape
import cz.ralranor.wdfleet3d.utils.reObserve

class MenuFragment : RxFragmentCompositeDisposable(), View.OnClickListener {

    companion object {
        /**
         * The "tag" key written here must match the one read back in onCreate.
         */
        fun newInstance(tag: String) = MenuFragment().apply {
            arguments = Bundle().apply {
                putString("tag", tag)
            }
        }
    }

    /**
     * activityViewModels gives this fragment the same MenuViewModel instance as its activity.
     */
    private val viewModel : MenuViewModel by activityViewModels()

    private var recycler: RecyclerView? = null
    private var adapter: MenuAdapter? = null
    private var position: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FleetApp.getComponent(requireContext()).inject(this)

        position = arguments?.getString("tag")
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume reloads the items whenever the screen comes back to the
        // foreground.
        refreshMenuItems()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMenuLeftBinding.inflate(inflater, container, false)
        recycler = binding.fragmentMenuListLayout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MenuAdapter(requireContext(), this)
        // Two-column grid with a left spacing in landscape, single list otherwise
        recycler?.layoutManager = if (requireContext().isLandscape()) {
            // Each new view gets a new RecyclerView from a fresh binding, so this decoration is
            // not added twice.
            recycler?.addItemDecoration(LeftSpaceDecorator(convertDpToPixel(5F, requireContext()).toInt()))
            GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        } else
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        recycler?.adapter = adapter
        // With no item animator, lists sent through submitList update without change animations.
        recycler?.itemAnimator = null

        viewModel.liveMenuLeft.reObserve(
                this, mObserverMenuItems
        )
    }

    override fun onDestroyView() {
        viewModel.liveMenuLeft.removeObserver(mObserverMenuItems)
        recycler = null
        adapter = null
        super.onDestroyView()
    }

    private fun populateMenu(items: List<MenuItem>?) {
        // A null list leaves the current items shown. After onDestroyView the adapter is null, so
        // a late list is dropped.
        items?.let {
            adapter?.submitList(it)
        }
    }

    private fun refreshMenuItems() {
        viewModel.refreshMenuItems()
    }

    override fun onClick(v: View?) {
        // Nothing happens if the view's tag is not a MenuItem or the activity does not implement
        // MenuContract.
        val item = v?.tag as? MenuItem
        (activity as? MenuContract)?.also {
            if (item != null)
                it.onMenuItemClick(item.section)
        }
    }
    /**
     * One stored observer instance lets onDestroyView remove exactly what onViewCreated
     * registered.
     */
    private val mObserverMenuItems = Observer<List<MenuItem>> { populateMenu(it) }
}
