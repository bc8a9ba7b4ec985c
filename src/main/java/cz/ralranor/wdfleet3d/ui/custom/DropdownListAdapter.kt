/*
 * Turns DropdownItem entries into inflated rows showing text and an optional image. It reports row
 * clicks and D-pad up on the first row through categorySelectedListener. List diffing compares
 * entries by instance identity.
 */
package cz.ralranor.wdfleet3d.ui.custom

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.utils.Utils

class DropdownListAdapter : ListAdapter<DropdownItem, DropdownListAdapter.DropdownItemViewHolder>(DIFF_CALLBACK) {

    /**
     * Set by DropdownList; while it is null, clicks and D-pad up do nothing.
     */
    internal var categorySelectedListener: ItemSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DropdownItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.layout_dropdown_list_item,
                            parent,
                            false
                    )
            )

    override fun onBindViewHolder(holder: DropdownItemViewHolder, position: Int) {
        val item = getItem(position)
        Utils.setupNextFocusUpToToolbarBack(holder.itemView, position)
        if (position == 0) {
            // Pressing D-pad up on the first item closes the dropdown
            holder.itemView.setOnKeyListener { _, _, event ->
                if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    categorySelectedListener?.dismiss()
                    true
                }
                else {
                    false
                }
            }
        }
        else {
            // Rows are recycled, so a view that was once bound at position 0 must lose its D-pad
            // listener.
            holder.itemView.setOnKeyListener(null)
        }
        // Resource 0 clears any previous image before the view is hidden for items without one.
        holder.image.setImageResource(item.imageRes ?: 0)
        holder.image.isVisible = item.imageRes != null
        holder.text.text = item.text

        // The position reported is the one from this bind.
        holder.itemView.setOnClickListener {
            categorySelectedListener?.onItemSelected(position, item)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DropdownItem>() {
            // Identity comparison treats an equal but newly created item as a removal plus an
            // insertion rather than an in-place change.
            override fun areItemsTheSame(oldItem: DropdownItem, newItem: DropdownItem): Boolean {
                return oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: DropdownItem, newItem: DropdownItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    class DropdownItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both lookups throw at creation if the row layout lacks these ids.
         */
        val text: TextView = itemView.findViewById(R.id.layout_dropdown_list_item_text)!!
        val image: ImageView = itemView.findViewById(R.id.layout_dropdown_list_item_image)!!
    }

    interface ItemSelectedListener {
        fun onItemSelected(position: Int, item: DropdownItem)
        fun dismiss()
    }
}
