/*
 * Fills a list view with route rows, each showing name, distance, start date, stop description and
 * a coloured status label. Callers replace the whole content through swapItems. getView inflates a
 * data-bound row once, keeps its holder in the view tag and reuses both when the list recycles the
 * row. Every row shares the one click listener passed in and stores its position under a tag key,
 * so the listener can tell which route was clicked. The active route id given at construction
 * decides which row gets the active label.
 */
package cz.ralranor.wdfleet3d.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.LayoutRouteItemBinding
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteAll
import cz.ralranor.wdfleet3d.storage.db.schemes.RoutesSchema
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils

class RoutesAdapter(
    context: Context,
    private val mActiveRouteId: Int,
    private val mListener: View.OnClickListener
) : ArrayAdapter<RouteAll>(
    context, R.layout.layout_route_item, ArrayList()
) {
    /**
     * A null list leaves the adapter empty rather than keeping the old items.
     */
    fun swapItems(list: List<RouteAll>?) {
        clear()
        if (list != null) {
            addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: RoutesViewHolder
        val view: View =
            if (convertView == null) {
                val binding: LayoutRouteItemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.layout_route_item, parent, false
                )
                holder = RoutesViewHolder(binding)
                binding.root.also { convertView2 ->
                    convertView2.tag = holder
                }
            } else {
                // The cast relies on every recycled row having been inflated by the branch above,
                // which is where the holder tag is set.
                convertView.also { holder = it.tag as RoutesViewHolder }
            }
        val item = getItem(position)
        // Items without a route are skipped, so a recycled row keeps whatever the previous item
        // wrote into it.
        if (item != null && item.route != null) {
            holder.populate(item.route!!, position)
        }
        return view
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    /**
     * Every position reports itself as clickable.
     */
    override fun isEnabled(position: Int): Boolean {
        return true
    }

    inner class RoutesViewHolder(binding: LayoutRouteItemBinding) {
        private val mBinding: LayoutRouteItemBinding

        init {
            mBinding = binding
        }

        fun populate(item: Route, position: Int) {
            Utils.setupNextFocusUpToToolbarBack(mBinding.root, position)
            // The shared listener needs this position tag to find the clicked item, because it
            // receives only the row view.
            mBinding.root.setTag(R.id.view_tag_key_position, position)
            mBinding.root.setOnClickListener(mListener)

            mBinding.routeItemName.text = item.mRouteName
            // A missing distance is shown as zero.
            mBinding.routeItemDistance.text = TextsUtils.getHumanReadableDistance(
                context,
                item.mDistance?.toFloat() ?: 0.0f
            )
            val dateStart = item.mDateStart
            // The start date is parsed in the Prague zone. If the date is missing or parsing
            // yields null, the date text is cleared.
            val parsed = if (dateStart != null)
                TimeUtils.parseApiDateTime(
                    dateStart,
                    TimeUtils.ZONE_ID_PRAGUE
                )
            else
                null
            mBinding.routeItemDate.text =
                if (parsed != null) TimeUtils.getOptimizedHumanReadableTime(parsed) else null
            mBinding.menuButtonSectionSection.setImageResource(R.drawable.ic_active_route)
            if (TextsUtils.isNotEmpty(item.mStopsDescription)) {
                mBinding.routeItemCities.visibility = View.VISIBLE
                mBinding.routeItemCities.text = item.mStopsDescription
            } else {
                mBinding.routeItemCities.visibility = View.GONE
            }
            // The status checks run in priority order and the first match wins. For example, the
            // active route is labelled active even if its accept status is 2, and a done route is
            // never labelled as ended. NO_ID means that no label was chosen.
            var state = View.NO_ID
            var textColor = View.NO_ID
            if (item.mIdRoute != null && item.mIdRoute == mActiveRouteId) {
                state = R.string.routes_active_route
                textColor = R.color.green_second
            } else if (item.mlAcceptStatus != null && item.mlAcceptStatus == 2) {
                state = R.string.routes_rejected_route
                textColor = R.color.red
            } else if (item.mStatus != null && item.mStatus == 2) {
                state = R.string.routes_storned_route
                textColor = R.color.red
            } else if (item.mlDone) {
                state = R.string.routes_done_route
                textColor = R.color.green_second
            } else if (RoutesSchema.isAfterRouteDateEndDay(item.mDateEnd)) {
                state = R.string.routes_ended_route
                textColor = R.color.black
            } else if (item.mlAcceptStatus == null || item.mlAcceptStatus == 0) {
                // accept status not decided yet
                state = R.string.routes_undecided_route
                textColor = R.color.turquoise_dark
            }
            // When no branch matched, the label is hidden. An example is an accepted route that is
            // not done and has not passed its end day.
            if (state != View.NO_ID) {
                mBinding.routeItemAdditionalInfo.setText(state)
                mBinding.routeItemAdditionalInfo.visibility = View.VISIBLE
                if (textColor != View.NO_ID) mBinding.routeItemAdditionalInfo.setTextColor(
                    ContextCompat.getColor(context, textColor)
                )
            } else {
                mBinding.routeItemAdditionalInfo.visibility = View.GONE
            }
        }
    }
}
