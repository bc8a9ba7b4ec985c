/*
 * Feeds a RecyclerView with perfect-drive rows of two kinds: list items show a day and a month
 * score with star bars, and summary items show a day and month ranking coloured by value. Both
 * kinds inflate the same item layout, and the view type only picks the holder subclass.
 * onBindViewHolder sets the shared icon and title, then dispatches to the bindData overload for
 * the item's runtime class. Rows are keyed by their type's id, both as stable ids and as DiffUtil
 * identity, so two items of the same type would collide. One Shimmer, built per adapter, is shared
 * by the two loading placeholders of every holder, and toggleLoading switches each part between
 * shimmer and content based on its ApiState.
 */
package cz.ralranor.wdfleet3d.ui.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.Shimmer

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDriveItemBinding
import cz.ralranor.wdfleet3d.databinding.LayoutPerfectDrivePartScoreBinding
import cz.ralranor.wdfleet3d.model.IPerfectDriveItem
import cz.ralranor.wdfleet3d.model.enums.ApiState
import cz.ralranor.wdfleet3d.storage.db.model.items.PerfectDriveListItem
import cz.ralranor.wdfleet3d.storage.db.model.items.PerfectDriveSummaryItem
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.tryDisplayedChild

class PerfectDriveAdapter(context: Context) :
    ListAdapter<IPerfectDriveItem, PerfectDriveAdapter.BaseViewHolder>(DIFF_CALLBACK) {

    private val shimmer: Shimmer

    init {
        setHasStableIds(true)
        shimmer = Shimmer.AlphaHighlightBuilder().apply {
            // The shimmer highlight is drawn at half strength in the night theme and at full
            // strength otherwise.
            setHighlightAlpha(if (Utils.isNightModeTheme(context)) 0.5f else 1.0f)
        }.build()
    }

    /**
     * Any other item class gets the default type, which onCreateViewHolder treats like a list row;
     * onBindViewHolder then matches neither overload, so only the icon and title get set.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is PerfectDriveListItem -> 1
            is PerfectDriveSummaryItem -> 2
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        DataBindingUtil.inflate<LayoutPerfectDriveItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.layout_perfect_drive_item,
            parent,
            false
        ).let {
            // Both holder classes wrap the same binding, so the view type only decides which
            // subclass is created.
            when (viewType) {
                2 -> SummaryViewHolder(it, shimmer)
                else -> ItemViewHolder(it, shimmer)
            }
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        val type = item.type
        with(holder.binding) {
            perfectDriveItemIcon.setImageResource(type.iconRes)
            perfectDriveItemTextType.text = holder.binding.root.context.getString(type.titleRes)
        }
        // Smart casts choose the matching top-level bindData overload, which fills the day part
        // and the month part.
        when (item) {
            is PerfectDriveListItem -> bindData(holder.binding, item)
            is PerfectDriveSummaryItem -> bindData(holder.binding, item)
        }
    }

    /**
     * The id comes from the item's type rather than from its position, so it stays the same when
     * rows move.
     */
    override fun getItemId(position: Int): Long = getItem(position).type.id

    private class ItemViewHolder(binding: LayoutPerfectDriveItemBinding, shimmer: Shimmer) :
        BaseViewHolder(binding, shimmer)

    private class SummaryViewHolder(binding: LayoutPerfectDriveItemBinding, shimmer: Shimmer) :
        BaseViewHolder(binding, shimmer)

    abstract class BaseViewHolder(
        val binding: LayoutPerfectDriveItemBinding,
        shimmer: Shimmer
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            with(binding) {
                perfectDriveItemDay.perfectDriveItemShimmerLayout.setShimmer(shimmer)
                perfectDriveItemMoth.perfectDriveItemShimmerLayout.setShimmer(shimmer)
            }
        }
    }


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<IPerfectDriveItem>() {
            // Identity is the type and content is equals, so an item of the same type with changed
            // values is rebound in place rather than removed and re-inserted.
            override fun areItemsTheSame(oldItem: IPerfectDriveItem, newItem: IPerfectDriveItem) =
                oldItem.type == newItem.type

            override fun areContentsTheSame(
                oldItem: IPerfectDriveItem,
                newItem: IPerfectDriveItem,
            ): Boolean = oldItem == newItem
        }
    }
}

/**
 * Uses the default locale with one decimal, e.g. 3.14f becomes "3.1"; callers turn a null score
 * into an empty string with orEmpty.
 */
private fun Float.formatValue() = String.format("%.1f", this)

private fun bindData(binding: LayoutPerfectDriveItemBinding, item: PerfectDriveListItem) {
    with(binding.perfectDriveItemDay) {
        perfectDriveItemText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            text = item.dayFt?.formatValue().orEmpty()
        }
        perfectDriveItemStar.apply {
            val dayPt = item.dayPt
            if (dayPt != null) {
                // Star size comes from dayZt through toScale, and a missing dayZt keeps the bars
                // at their normal size.
                val scale = item.dayZt?.toScale() ?: 1f
                var rating: Float = dayPt
                var rating2 = 0f
                // When the layout has a second bar, the score is split across the two, with at
                // most 3 on the first, e.g. 4.5 gives 3 and 1.5, and 2 gives 2 and 0. Without it,
                // the whole value goes to the first bar.
                perfectDriveItemRate2?.let {
                    rating = if (dayPt > 3f) 3f else dayPt
                    rating2 = if (dayPt > 3f) dayPt - 3f else 0f
                }
                perfectDriveItemRate.apply {
                    setRating(rating)
                    scaleX = scale
                    scaleY = scale
                    visibility = View.VISIBLE
                }
                perfectDriveItemRate2?.apply {
                    setRating(rating2)
                    scaleX = scale
                    scaleY = scale
                    visibility = View.VISIBLE
                }
            } else {
                // No score hides both bars, so a recycled holder shows no stars left over from an
                // earlier item.
                perfectDriveItemRate.visibility = View.GONE
                perfectDriveItemRate2?.visibility = View.GONE
            }
        }
        // Shows the day value only when its ApiState is DATA, and otherwise shows the running
        // shimmer.
        toggleLoading(item.apiStateDay)
    }
    with(binding.perfectDriveItemMoth) {
        perfectDriveItemText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            text = item.monthFt?.formatValue().orEmpty()
        }
        perfectDriveItemStar.apply {
            // Holds the month score; the splitting and scaling below mirror the day part exactly.
            val dayPt = item.monthPt
            if (dayPt != null) {
                val scale = item.monthZt?.toScale() ?: 1f
                var rating: Float = dayPt
                var rating2 = 0f
                perfectDriveItemRate2?.let {
                    rating = if (dayPt > 3f) 3f else dayPt
                    rating2 = if (dayPt > 3f) dayPt - 3f else 0f
                }
                perfectDriveItemRate.apply {
                    setRating(rating)
                    scaleX = scale
                    scaleY = scale
                    visibility = View.VISIBLE
                }
                perfectDriveItemRate2?.apply {
                    setRating(rating2)
                    scaleX = scale
                    scaleY = scale
                    visibility = View.VISIBLE
                }
            } else {
                perfectDriveItemRate.visibility = View.GONE
                perfectDriveItemRate2?.visibility = View.GONE
            }
        }
        toggleLoading(item.apiStateMonth)
    }
}

/**
 * Picks a colour by tens bucket, e.g. 37.5 becomes 37 and then 3, giving pd_rating_3. A value of
 * 100 or more, or null, gets pd_rating_10.
 */
private fun setRatingColor(view: TextView, value: Float?) {
    val context = view.context
    value?.let {
        val colorRes = when (value.toInt() / 10) {
            0 -> R.color.pd_rating_0
            1 -> R.color.pd_rating_1
            2 -> R.color.pd_rating_2
            3 -> R.color.pd_rating_3
            4 -> R.color.pd_rating_4
            5 -> R.color.pd_rating_5
            6 -> R.color.pd_rating_6
            7 -> R.color.pd_rating_7
            8 -> R.color.pd_rating_8
            9 -> R.color.pd_rating_9
            else -> R.color.pd_rating_10
        }
        view.setTextColor(ContextCompat.getColor(context, colorRes))
    } ?: run {
        view.setTextColor(ContextCompat.getColor(context, R.color.pd_rating_10))
    }

}

/**
 * Summary rows show only the ranking, in larger 24sp text and coloured by setRatingColor, with
 * both star bars hidden.
 */
private fun bindData(binding: LayoutPerfectDriveItemBinding, item: PerfectDriveSummaryItem) {
    with(binding.perfectDriveItemDay) {
        perfectDriveItemText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            setRatingColor(this, item.dayRanking)
            text = item.dayRanking?.formatValue().orEmpty()
        }
        perfectDriveItemStar.apply {
            perfectDriveItemRate.visibility = View.GONE
            perfectDriveItemRate2?.visibility = View.GONE
        }
        toggleLoading(item.apiStateDay)
    }
    with(binding.perfectDriveItemMoth) {
        perfectDriveItemText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            setRatingColor(this, item.monthRanking)
            text = item.monthRanking?.formatValue().orEmpty()
        }
        perfectDriveItemStar.apply {
            perfectDriveItemRate.visibility = View.GONE
            perfectDriveItemRate2?.visibility = View.GONE
        }
        toggleLoading(item.apiStateMonth)
    }
}


/**
 * Child 0 of the switch layout holds the content and child 1 holds the placeholder. The shimmer
 * runs only while the placeholder is shown.
 */
private fun LayoutPerfectDrivePartScoreBinding.toggleLoading(state: ApiState) {
    if (state == ApiState.DATA) {
        perfectDriveItemShimmerLayout.stopShimmer()
        perfectDriveItemSwitchLayout.tryDisplayedChild(0)
    } else {
        perfectDriveItemShimmerLayout.startShimmer()
        perfectDriveItemSwitchLayout.tryDisplayedChild(1)
    }
}

/**
 * Maps the z value linearly to a view scale, e.g. 3 gives 1.0, 0 gives 0.625 and 5 gives 1.25.
 */
private fun Float.toScale(): Float = (this + 5f) / 8f
