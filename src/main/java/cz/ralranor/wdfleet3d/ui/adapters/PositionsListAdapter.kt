/*
 * Lists positions, each row showing the order number and coordinates as its primary text and the
 * stop name as its secondary text. mId keys each row, both as its stable id and as its DiffUtil
 * identity, and equals decides whether a row with an unchanged id is rebound.
 */
package cz.ralranor.wdfleet3d.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.storage.db.model.items.PositionsListItem

class PositionsListAdapter(
    private val context: Context
) : ListAdapter<PositionsListItem, PositionsListAdapter.PositionsListViewHolder>(DIFF_CALLBACK) {

    init {
        setHasStableIds(true)
    }

    /**
     * Stable ids need unique mId values across the submitted list.
     */
    override fun getItemId(position: Int): Long = getItem(position).mId.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionsListViewHolder =
        PositionsListViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.layout_positions_list_item,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: PositionsListViewHolder, position: Int) {
        holder.populate(getItem(position))
    }

    class PositionsListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw at once if the row layout lacks either text view.
         */
        private val mPrimaryText = view.findViewById<TextView>(R.id.primary_text)!!
        private val mSecondaryText = view.findViewById<TextView>(R.id.secondary_text)!!

        fun populate(item: PositionsListItem) {
            // The order is formatted to a string before being put into the position_to_string
            // resource together with the coordinate text.
            mPrimaryText.text =
                itemView.context.getString(
                    R.string.position_to_string,
                    item.mOrder.toString(),
                    item.mCoordsText
                )
            mSecondaryText.text = item.mStopName
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PositionsListItem>() {
            override fun areItemsTheSame(oldItem: PositionsListItem, newItem: PositionsListItem) =
                oldItem.mId == newItem.mId

            override fun areContentsTheSame(
                oldItem: PositionsListItem,
                newItem: PositionsListItem
            ): Boolean = oldItem == newItem
        }
    }
}
