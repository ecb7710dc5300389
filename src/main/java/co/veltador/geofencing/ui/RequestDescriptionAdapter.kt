/*
 * Shows a list of teams with their descriptions, optionally followed by a row counting further
 * entries, in a RecyclerView. Items arrive as TeamDescriptionItem values through ListAdapter,
 * which uses TeamDiff to work out changes between submitted lists. getItemViewType maps each
 * subtype to a view type, onCreateViewHolder inflates the matching layout, and each holder's bind
 * reads its item back from the adapter by position.
 */
package co.veltador.geofencing.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import co.veltador.geofencing.R

class RequestDescriptionAdapter : ListAdapter<TeamDescriptionItem, RecyclerView.ViewHolder>(TeamDiff) {

    companion object {
        /**
         * Items of different subtypes never match. A MoreItem is identified by its count, so
         * MoreItem(3) replaced by MoreItem(5) counts as one row removed and another inserted, not
         * as a changed row.
         */
        val TeamDiff = object : DiffUtil.ItemCallback<TeamDescriptionItem>() {
            override fun areItemsTheSame(
                oldItem: TeamDescriptionItem,
                newItem: TeamDescriptionItem
            ): Boolean {
                return when {
                    oldItem is TeamDescriptionItem.TeamDescription && newItem is TeamDescriptionItem.TeamDescription ->
                        oldItem.teamId == newItem.teamId
                    oldItem is TeamDescriptionItem.MoreItem && newItem is TeamDescriptionItem.MoreItem ->
                        oldItem.moreCount == newItem.moreCount
                    else -> false
                }
            }

            override fun areContentsTheSame(
                oldItem: TeamDescriptionItem,
                newItem: TeamDescriptionItem
            ): Boolean {
                // Reached only for pairs that areItemsTheSame matched, so two descriptions with
                // the same teamId are redrawn when the name or description differs.
                return when {
                    oldItem is TeamDescriptionItem.TeamDescription && newItem is TeamDescriptionItem.TeamDescription ->
                        oldItem.teamName == newItem.teamName && oldItem.description == newItem.description
                    oldItem is TeamDescriptionItem.MoreItem && newItem is TeamDescriptionItem.MoreItem ->
                        oldItem.moreCount == newItem.moreCount
                    else -> false
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // No else branch is needed because TeamDescriptionItem is sealed with these two subtypes;
        // the numbers must agree with the check in onCreateViewHolder.
        return when (getItem(position)) {
            is TeamDescriptionItem.TeamDescription -> 2
            is TeamDescriptionItem.MoreItem -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 1 gets the more layout; any other value gets the description layout.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_more_description, parent, false)

            MoreViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_team_description, parent, false)
            DescriptionViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder casts the item at its position to its own subtype, which holds because the
        // holder was created for that position's view type.
        if (holder is DescriptionViewHolder) {
            holder.bind(position)

        } else if (holder is MoreViewHolder) {
            holder.bind(position)
        }
    }

    inner class DescriptionViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(position: Int) {
            val item = getItem(position) as TeamDescriptionItem.TeamDescription
            val context = root.context

            // A null or empty description falls back to the default string.
            val description = if (item.description.isNullOrEmpty()) {
                context.getString(R.string.default_location_desc)
            } else {
                item.description
            }

            root.findViewById<TextView>(R.id.tvTeamName).text = item.teamName
            // The style is set on every bind, italic or normal, because holders are reused for
            // other rows.
            with(root.findViewById<TextView>(R.id.tvTeamDescription)) {
                text = description
                // The default description is shown in italics
                this.setTypeface(Typeface.create(this.typeface, Typeface.NORMAL), if (item.description.isNullOrEmpty()) Typeface.ITALIC else Typeface.NORMAL)
            }
        }
    }

    inner class MoreViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(position: Int) {
            val item = getItem(position) as TeamDescriptionItem.MoreItem
            val context = root.context

            // moreCount is the format argument, so a count of 4 fills the string's placeholder
            // with 4.
            root.findViewById<TextView>(R.id.tvMoreCount).text =
                context.getString(R.string.more_description_format, item.moreCount)
        }
    }
}
