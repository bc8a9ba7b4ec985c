/*
 * Shows data-usage rows in a RecyclerView and styles each row as a month summary or a day detail,
 * based on the item's isMonth flag. The init block runs injection first, because it then reads the
 * night mode from the injected preferences to resolve two background drawables from the theme. It
 * also caches those drawable ids and two text sizes in pixels, and every bind reuses them.
 * onCreateViewHolder inflates the key/values row, and onBindViewHolder passes the item at a
 * position to DataUsageHolder.populate. Row identity is built from the item's hash code, both for
 * stable ids and, together with the runtime class, for the diff callback.
 */
package cz.ralranor.wdfleet3d.ui.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.LayoutRowKeyValuesBinding
import cz.ralranor.wdfleet3d.storage.db.model.items.DataUsageListItem
import cz.ralranor.wdfleet3d.storage.db.model.items.DataUsageListItemDay
import cz.ralranor.wdfleet3d.storage.db.model.items.DataUsageListItemMonth
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject

class DataUsageAdapter(private val context: Context) : ListAdapter<DataUsageListItem, DataUsageAdapter.DataUsageHolder>(DIFF_CALLBACK) {


    /**
     * This is set by the inject call in init, and it must be set before the theme lookup reads
     * nightModes from it; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPPref: PersistentPref

    //region Variables
    private val mBackgroundButtonOrangeShape: Int
    /**
     * Both background ids are resolved once in init; the orange shape is applied to month rows and
     * this grey one to day rows.
     */
    private val mBackgroundButtonPrimaryGrey: Int

    /**
     * These are stored as pixels and applied with COMPLEX_UNIT_PX so setTextSize does not scale
     * them a second time; medium is used for month rows and small for day rows.
     */
    private val mTextSizeMedium: Float
    private val mTextSizeSmall: Float

    init {
        // Stable ids come from getItemId below, so an item's hashCode must not change while the
        // item is in the list.
        setHasStableIds(true)
        // Injection has to come before the obtainStyledAttributes call, which reads mPPref.
        FleetApp.getComponent(context).inject(this)

        // Init resources
        val typedArray = context.theme.obtainStyledAttributes(
            Utils.getThemeResId(context, mPPref.nightModes()), intArrayOf(
                R.attr.fleetBackgroundButtonOrangeShape,
                R.attr.fleetBackgroundButtonPrimaryGrey
            )
        )

        // Indexes 0 and 1 follow the order of the attribute array above; when the theme does not
        // define an attribute, getResourceId returns the day drawable passed as the default.
        this.mBackgroundButtonOrangeShape =
            typedArray.getResourceId(0, R.drawable.background_button_orange_day)
        this.mBackgroundButtonPrimaryGrey =
            typedArray.getResourceId(1, R.drawable.background_button_primary_grey_day)
        // Both ids are already copied into fields, so the TypedArray can be returned to the pool
        // here.
        typedArray.recycle()

        // getDimensionPixelSize rounds the dimension to whole pixels, and the result is kept as a
        // Float because setTextSize takes a Float.
        mTextSizeMedium = context.resources.getDimensionPixelSize(R.dimen.text_size_medium)
                .toFloat()
        mTextSizeSmall = context.resources.getDimensionPixelSize(R.dimen.text_size_small)
                .toFloat()
    }

    //endregion

    //region Overrides
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataUsageHolder {
        // The cast is needed because inflate is typed to ViewDataBinding; it only works while the
        // layout is layout_row_key_values.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            R.layout.layout_row_key_values, parent, false
        ) as LayoutRowKeyValuesBinding
        return DataUsageHolder(binding)
    }

    override fun onBindViewHolder(holder: DataUsageHolder, position: Int) {
        val item = getItem(position)

        holder.populate(item)
    }

    override fun getItemId(position: Int): Long {
        // The id is the item's hash code widened to Long, so items that are equal under equals and
        // hashCode get the same id.
        return getItem(position).hashCode().toLong()
    }
    //endregion

    //region Inner Classes
    inner class DataUsageHolder(private val mBinding: LayoutRowKeyValuesBinding) :
        RecyclerView.ViewHolder(mBinding.getRoot()) {

        /**
         * The style is chosen from isMonth, but the grid texts are written only when the concrete
         * class also matches; otherwise the recycled view keeps the grid text it showed before.
         */
        fun populate(item: DataUsageListItem) {
            val isMonth = item.isMonth
            if (isMonth) {
                mBinding.rowTwoPaneRoot.setBackgroundResource(mBackgroundButtonOrangeShape)
                mBinding.rowTwoPaneKey.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                )
                mBinding.rowGridValue3.gridValue.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                )
                // Month rows hide the description and day rows set it back to VISIBLE; both are
                // needed because one holder can be reused for either kind of row.
                mBinding.rowTwoPaneDescription.setVisibility(View.GONE)
                if (item is DataUsageListItemMonth) {
                    mBinding.rowGridValue1.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                    )
                    mBinding.rowGridValue2.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                    )
                    mBinding.rowGridValue3.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                    )
                    mBinding.rowGridValue4.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                    )
                    mBinding.rowGridValue5.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                    )
                    mBinding.rowGridValue6.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeMedium
                    )
                    // The three month columns get fixed label strings, while the next three show
                    // totals marked ↑↓.
                    mBinding.rowGridValue1.gridValue.setText("Brilabex")
                    mBinding.rowGridValue2.gridValue.setText("WD Fleet")
                    mBinding.rowGridValue3.gridValue.setText("All")
                    // getBytes takes the single argument 2, 1 and 0 for value cells 4, 5 and 6 in
                    // that order.
                    mBinding.rowGridValue4.gridValue.setText("\u2191\u2193 " + toUsage(item.getBytes(2)))
                    mBinding.rowGridValue5.gridValue.setText("\u2191\u2193 " + toUsage(item.getBytes(1)))
                    mBinding.rowGridValue6.gridValue.setText("\u2191\u2193 " + toUsage(item.getBytes(0)))
                }
            } else {
                mBinding.rowTwoPaneRoot.setBackgroundResource(mBackgroundButtonPrimaryGrey)
                mBinding.rowTwoPaneKey.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, mTextSizeSmall
                )
                mBinding.rowTwoPaneDescription.setVisibility(View.VISIBLE)
                // The description shows the name that LogUtils.getTypeName gives for item.type.
                mBinding.rowTwoPaneDescription.setText(LogUtils.getTypeName(item.type))
                if (item is DataUsageListItemDay) {
                    mBinding.rowGridValue1.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeSmall
                    )
                    mBinding.rowGridValue2.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeSmall
                    )
                    mBinding.rowGridValue3.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeSmall
                    )
                    mBinding.rowGridValue4.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeSmall
                    )
                    mBinding.rowGridValue5.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeSmall
                    )
                    mBinding.rowGridValue6.gridValue.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, mTextSizeSmall
                    )
                    // Second argument 1 fills cells 1 to 3, which are marked ↑, and 2 fills cells
                    // 4 to 6, which are marked ↓; within each group the first argument runs 2, 1,
                    // 0.
                    mBinding.rowGridValue1.gridValue.setText("\u2191 " + toUsage(item.getBytes(2, 1)))
                    mBinding.rowGridValue2.gridValue.setText("\u2191 " + toUsage(item.getBytes(1, 1)))
                    mBinding.rowGridValue3.gridValue.setText("\u2191 " + toUsage(item.getBytes(0, 1)))
                    mBinding.rowGridValue4.gridValue.setText("\u2193 " + toUsage(item.getBytes(2, 2)))
                    mBinding.rowGridValue5.gridValue.setText("\u2193 " + toUsage(item.getBytes(1, 2)))
                    mBinding.rowGridValue6.gridValue.setText("\u2193 " + toUsage(item.getBytes(0, 2)))
                }
            }
            // The key text is set for both kinds of row, after the styling that depends on the
            // type.
            mBinding.rowTwoPaneKey.text = item.getTime()
        }

        /**
         * Formats a byte count as text through DataUsageListItem.getUsage, using the adapter's
         * context.
         */
        private fun toUsage(l: Long): String {
            return DataUsageListItem.getUsage(context, l)
        }
    }
    //endregion

    companion object {
        //region Static Variables
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<DataUsageListItem> =
            object : DiffUtil.ItemCallback<DataUsageListItem>() {
                override fun areItemsTheSame(
                    oldItem: DataUsageListItem,
                    newItem: DataUsageListItem
                ): Boolean {
                    // Two items are the same row only when both the runtime class and the hash
                    // code agree, so a day item and a month item with equal hashes stay separate
                    // rows.
                    return oldItem.javaClass === newItem.javaClass && oldItem.hashCode() == newItem.hashCode()
                }

                override fun areContentsTheSame(
                    oldItem: DataUsageListItem,
                    newItem: DataUsageListItem
                ): Boolean {
                    // When equals returns true, DiffUtil reports no change for the row and it is
                    // not rebound.
                    return oldItem == newItem
                }
            }
        //endregion
    }
}
