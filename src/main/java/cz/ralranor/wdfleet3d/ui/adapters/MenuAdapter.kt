/*
 * Shows menu buttons in a RecyclerView, one for each MenuItem, and uses each item's section as its
 * identity for both stable ids and the diff. A single LayoutInflater is created in init and reused
 * by onCreateViewHolder. onBindViewHolder passes the position, the item and the one shared click
 * listener to MenuViewHolder.bind. bind fills the heading from a section-keyed map, sets the
 * descriptions and the section widget, stores the item as the root view's tag, and attaches the
 * listener.
 */
package cz.ralranor.wdfleet3d.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cz.ralranor.wdfleet3d.databinding.LayoutMenuButtonBinding
import cz.ralranor.wdfleet3d.ui.components.MenuItem
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.Utils

class MenuAdapter(
    context: Context,
    private val onClickListener: View.OnClickListener
) :
    ListAdapter<MenuItem, MenuAdapter.MenuViewHolder>(DIFF_CALLBACK) {

    //region Constants
    private val inflater: LayoutInflater

    init {
        // Ids come from the section, so a section should appear at most once in the list.
        setHasStableIds(true)
        inflater = LayoutInflater.from(context)
    }
    //endregion

    //region Overrides
    override fun getItemId(position: Int): Long {
        val item = getItem(position)

        // The section number becomes the id; when the section is null, the base class value is
        // used, which is RecyclerView.NO_ID.
        return item?.section?.toLong() ?: super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = LayoutMenuButtonBinding.inflate(inflater, parent, false)

        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(position, item, onClickListener)
    }
    //endregion

    //region Inner Classes
    class MenuViewHolder(private val binding: LayoutMenuButtonBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            position: Int,
            item: MenuItem,
            onClick: View.OnClickListener
        ) {
            //Text View
            binding.menuButtonSectionHeadingText.setText(
                Utils.getsSectionHeadingMap()[item.section]
            )

            //Value
            setValues(item)

            //Setup
            val root = binding.root
            // Focus wiring depends on the adapter position passed in from onBindViewHolder.
            Utils.setupNextFocusUpToToolbarBack(root, position)
            // The tag holds the item, so the one shared listener can tell which row was clicked
            // from the view it receives.
            root.tag = item
            root.setOnClickListener(onClick)
        }

        private fun setValues(item: MenuItem) {
            setLeftDescription(item)
            setRightDescription(item)
            setSection(item)
        }

        private fun setSection(item: MenuItem) {
            val menuButtonSectionSection = binding.menuButtonSectionSection
            menuButtonSectionSection.setMenuSection(item.section)
            menuButtonSectionSection.setError(item.isError)
            menuButtonSectionSection.setCount(item.count)
        }

        private fun setLeftDescription(item: MenuItem) {
            val menuButtonSectionDescriptionLeftText =
                binding.menuButtonSectionDescriptionLeftText
            // An empty description hides the view with GONE so it takes no space; a non-empty one
            // sets the view back to VISIBLE, because a recycled holder may have hidden it.
            if (TextsUtils.isNotEmpty(item.leftDescription)) {
                menuButtonSectionDescriptionLeftText.setVisibility(View.VISIBLE)
                menuButtonSectionDescriptionLeftText.text = item.leftDescription
                // Selecting the TextView lets a marquee scroll, if the layout sets marquee
                // ellipsizing.
                menuButtonSectionDescriptionLeftText.isSelected = true
            } else {
                menuButtonSectionDescriptionLeftText.setVisibility(View.GONE)
            }
        }

        private fun setRightDescription(item: MenuItem) {
            val menuButtonSectionDescriptionRightText =
                binding.menuButtonSectionDescriptionRightText
            // The right text follows the same show and hide rule, but it is not selected.
            if (TextsUtils.isNotEmpty(item.rightDescription)) {
                menuButtonSectionDescriptionRightText.setVisibility(View.VISIBLE)
                menuButtonSectionDescriptionRightText.text = item.rightDescription
            } else {
                menuButtonSectionDescriptionRightText.setVisibility(View.GONE)
            }
        }
    }

    companion object {
        //region Static Variables
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<MenuItem> =
            object : DiffUtil.ItemCallback<MenuItem>() {
                override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
                    // Identity matches getItemId: rows are the same when their sections are equal.
                    return oldItem.section == newItem.section
                }

                override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
                    // Content changes are found with equals; a change in any field that equals
                    // compares causes a rebind.
                    return oldItem == newItem
                }
            }
        //endregion
    }
    //endregion
}
