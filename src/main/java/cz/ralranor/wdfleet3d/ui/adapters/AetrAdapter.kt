/*
 * Shows AetrItem entries as buttons in a RecyclerView list, diffing items by code and deriving
 * stable ids from that same code. Each bound root view gets its item as a tag and shares one click
 * listener, so the listener can read the tag to learn which item was tapped. The background,
 * enabled and selected states all come from the item's fields.
 */
package cz.ralranor.wdfleet3d.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import cz.ralranor.wdfleet3d.databinding.LayoutAetrButtonBinding
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.titleText

class AetrAdapter(
    context: Context,
    private val onClickListener: View.OnClickListener,
    @param:DrawableRes private val bgDarkRes: Int,
    @param:DrawableRes private val bgLightRes: Int
) : ListAdapter<AetrItem, AetrAdapter.AetrViewHolder>(DIFF_CALLBACK) {
    private val inflater: LayoutInflater

    init {
        // Stable ids need getItemId to return the same id for the same item, which the code-based
        // id gives.
        setHasStableIds(true)

        inflater = LayoutInflater.from(context)
    }

    override fun getItemId(position: Int): Long {
        // An item with code 12 gets id 12L; the default id is used only when the item or its code
        // is null.
        return getItem(position)?.code?.toLong() ?: super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AetrViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        val binding: LayoutAetrButtonBinding = LayoutAetrButtonBinding.inflate(inflater, parent, false)
        return AetrViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AetrViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item: AetrItem = getItem(position)
        holder.bind(position, item, onClickListener, bgDarkRes, bgLightRes)
    }

    class AetrViewHolder(private val binding: LayoutAetrButtonBinding) : RecyclerView.ViewHolder(
        binding.getRoot()
    ) {
        fun bind(
            position: Int,
            item: AetrItem,
            onClick: View.OnClickListener,
            @DrawableRes bgDarkRes: Int,
            @DrawableRes bgLightRes: Int
        ) {
            setValue(item, bgDarkRes, bgLightRes)

            val root: View = binding.getRoot()

            Utils.setupNextFocusUpToToolbarBack(root, position)

            root.setTag(item)
            root.setOnClickListener(onClick)
        }

        private fun setValue(item: AetrItem, @DrawableRes bgDarkRes: Int, @DrawableRes bgLightRes: Int) {
            val root: View = binding.getRoot()
            // Standard items get the light background, and custom non-standard ones get the dark
            // one.
            root.setBackgroundResource(if (!item.isCustomNonStandard) bgLightRes else bgDarkRes)
            val enabled: Boolean = item.isEnabled
            root.setEnabled(enabled)
            // A disabled item never shows as selected, even when it is the current one.
            root.setSelected(if (enabled) item.isCurrent else false)

            binding.sectionButtonHeadingText.setText(item.titleText(root.getContext()))
            binding.sectionButtonSectionButton.setImageResource(item.getIconRes())
            // Always hidden, since only the title and icon are shown.
            binding.sectionButtonDescriptionText.setVisibility(View.GONE)
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AetrItem> = object : DiffUtil.ItemCallback<AetrItem>() {
            override fun areItemsTheSame(oldItem: AetrItem, newItem: AetrItem): Boolean {
                // Items count as the same entry when their codes match, which matches the stable
                // id.
                return oldItem.code == newItem.code
            }

            override fun areContentsTheSame(oldItem: AetrItem, newItem: AetrItem): Boolean {
                // Uses the data class equality of AetrItem, so any changed field triggers a
                // rebind.
                return oldItem == newItem
            }
        }
    }
}
