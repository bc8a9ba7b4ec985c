/*
 * Shows a list of DropdownItem rows in a popup window, using a vertical RecyclerView backed by
 * DropdownListAdapter. The constructor inflates the layout, clips the list to a custom outline,
 * creates the adapter and submits the initial items. The companion factory sets size, focus and
 * touch behaviour and anchors the popup below a view. The selection listener is attached
 * afterwards: it wraps the caller's listener so that adapter events arrive together with this
 * popup, and adapter dismiss requests close the popup.
 */
package cz.ralranor.wdfleet3d.ui.custom

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.ralranor.wdfleet3d.R

class DropdownList(private val context: Context, private val initialData: List<DropdownItem>?) : PopupWindow(context) {

    private var recyclerView: RecyclerView? = null
    private var dropdownAdapter: DropdownListAdapter? = null

    init {
        setupView()
    }

    /**
     * Only takes effect if setupView created the adapter; otherwise dropdownAdapter is null and
     * nothing is attached. A null argument still installs the wrapper, so D-pad-up dismissal keeps
     * working while selections are dropped.
     */
    fun setCategorySelectedListener(categorySelectedListener: ItemSelectedListener?) {
        this.dropdownAdapter?.categorySelectedListener = object : DropdownListAdapter.ItemSelectedListener {
            override fun onItemSelected(position: Int, dropdownItem: DropdownItem) {
                categorySelectedListener?.onItemSelected(this@DropdownList, position, dropdownItem)
            }

            override fun dismiss() {
                this@DropdownList.dismiss()
            }
        }
    }

    private fun setupView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_dropdown_list, null)
        recyclerView = contentView.findViewById(R.id.layout_dropdown_list)
        // A local copy lets Kotlin smart-cast the mutable property to non-null.
        val recyclerView = recyclerView
        if (recyclerView != null) {
            recyclerView.also {
                it.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        if (outline != null && view != null) {
                            val width = view.width
                            val height = view.height
                            // The rect starts borderWidth above the view and uses borderWidth as
                            // corner radius, so the top corner arcs fall outside the view and only
                            // the bottom corners are clipped round. With borderWidth 4 on a
                            // 200x300 view, the rect is (0,-4,200,300) with radius 4.
                            val borderWidth = context.resources.getDimensionPixelSize(R.dimen.tire_axle_line_width)
                            outline.setRoundRect(
                                    0, 0 - borderWidth, width, height,
                                    borderWidth.toFloat()
                            )
                            // A zero alpha means the outline casts no visible shadow; it still
                            // defines the clip shape.
                            outline.alpha = 0.0f
                        }
                    }
                }
                it.clipToOutline = true
                it.setHasFixedSize(false)
                it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                // A null list is accepted by submitList and shows no rows.
                dropdownAdapter = DropdownListAdapter().also { adapter ->
                    adapter.submitList(initialData)
                }
                it.adapter = dropdownAdapter
            }
        }
        // The content view is set even when the RecyclerView was not found, so the popup still has
        // content.
        this.contentView = contentView
    }

    companion object {
        fun showDropdownList(context: Context, viewAnchor: View, items: List<DropdownItem>?): DropdownList {
            val dropdownList = DropdownList(context, items)
            dropdownList.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dropdownList.width = ViewGroup.LayoutParams.WRAP_CONTENT
            dropdownList.isOutsideTouchable = true
            dropdownList.isFocusable = true
            // Sets a background drawable built from a colour resource.
            dropdownList.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent))
            // The popup opens right after these settings, below and aligned to the anchor.
            dropdownList.showAsDropDown(viewAnchor)
            return dropdownList
        }
    }

    interface ItemSelectedListener {
        fun onItemSelected(dropdownList: DropdownList, position: Int, item: DropdownItem)
    }
}
