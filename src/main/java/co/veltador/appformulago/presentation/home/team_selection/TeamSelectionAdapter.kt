/*
 * Binds selectable team rows into item_team views for a RecyclerView. Each row shows the name, the
 * selected state and a logo loaded by Coil. A tap on the row layout is forwarded through the base
 * adapter's click listener as layoutTeamItem plus a position. DIFF decides which rows change when
 * a new list is submitted.
 */
package co.veltador.appformulago.presentation.home.team_selection

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.veltador.appformulago.R
import co.veltador.appformulago.base.BaseListAdapter
import co.veltador.appformulago.base.createDiffUtil
import co.veltador.appformulago.base.getBinding
import co.veltador.appformulago.databinding.ItemTeamBinding
import co.veltador.appformulago.presentation.home.TeamItemSelectable
import coil.Coil
import coil.request.ImageRequest
import javax.inject.Inject

class TeamSelectionAdapter @Inject constructor(
) : BaseListAdapter<TeamItemSelectable>(DIFF) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            parent.getBinding(R.layout.item_team)
        )
    }

    inner class ViewHolder(val binding: ItemTeamBinding) :
        BaseListAdapter<TeamItemSelectable>.BaseViewHolder(binding) {

        init {
            binding.layoutTeamItem.setOnClickListener {
                // The listener is set once per holder, and only the view id is passed, so the base
                // class supplies the position at click time.
                onViewClick(R.id.layoutTeamItem)
            }
        }

        override fun onBindingData(position: Int) {
            super.onBindingData(position)
            val item = getItem(position)
            // A null name shows as Untitled Team.
            binding.teamName = item.name ?: "Untitled Team"
            binding.isTeamSelected = item.isSelected
            val imvLogo = binding.imvLogo
            val imageLoader = Coil.imageLoader(imvLogo.context)
            // The request runs asynchronously, and the placeholder covers both loading and a null
            // or failing brandUrl.
            val request = ImageRequest.Builder(imvLogo.context)
                .data(item.brandUrl)
                .target(imvLogo)
                .placeholder(R.drawable.ic_place_holder_app)
                .error(R.drawable.ic_place_holder_app)
                .build()
            imageLoader.enqueue(request)
            // Making the button non-clickable lets taps on it reach the row's listener.
            binding.btnSelected.isClickable = false
        }
    }

    companion object {
        /**
         * Rows match by id, and a row redraws when its name, brandUrl or isSelected differs; role
         * is not compared.
         */
        val DIFF = createDiffUtil<TeamItemSelectable>(
            { oldItem, newItem -> oldItem.id == newItem.id },
            { oldItem, newItem ->
                oldItem.name == newItem.name &&
                        oldItem.brandUrl == newItem.brandUrl &&
                        oldItem.isSelected == newItem.isSelected
            })
    }
}
