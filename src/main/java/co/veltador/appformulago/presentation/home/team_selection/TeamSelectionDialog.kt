/*
 * Shows a dialog that lists selectable teams from the activity-scoped HomeViewModel, so the choice
 * outlives the dialog. Tapping a row sends a copy of that item to the view model as a TeamItem,
 * which is the pending choice. The Done button dismisses the dialog and saves that choice.
 * Cancelling clears it.
 */
package co.veltador.appformulago.presentation.home.team_selection

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import co.veltador.appformulago.R
import co.veltador.appformulago.base.BaseListAdapter
import co.veltador.appformulago.base.showIf
import co.veltador.appformulago.databinding.DialogTeamSelectionBinding
import co.veltador.appformulago.presentation.home.HomeViewModel
import co.veltador.appformulago.presentation.home.TeamItem
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

@AndroidEntryPoint
class TeamSelectionDialog : Hilt_TeamSelectionDialog() {

    @Inject
    lateinit var adapter: TeamSelectionAdapter

    lateinit var binding: DialogTeamSelectionBinding
    private val viewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned root is attached by the fragment, not by this
        // call.
        binding = DataBindingUtil.inflate(inflater,
            R.layout.dialog_team_selection, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is activity-scoped, so saveSelectedTeam still reaches it after dismiss().
        binding.btnDone.setOnClickListener {
            dismiss()
            viewModel.saveSelectedTeam()
        }

        binding.rcvLayout.adapter = adapter
        // Removing the item animator stops the default change animations when a new list is
        // submitted.
        binding.rcvLayout.itemAnimator = null

        adapter.setOnViewClickListener(object : BaseListAdapter.ViewClickListener {
            override fun onViewItemClick(resId: Int, position: Int) {
                // A position with no backing item returns null and the click is ignored.
                val item = adapter.getItemByPosition(position)
                if (item != null) {
                    viewModel.onLocalTeamSelected(TeamItem(
                        item.id,
                        item.name,
                        item.brandUrl,
                        item.role
                    ))
                }
            }
        })

        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed.
        viewModel.selectableTeamItems.asLiveData(Dispatchers.Default).observe(viewLifecycleOwner, { list ->
            adapter.submitList(list)

            // Exactly one of the empty-state text and the list is visible.
            binding.tvEmptyTeam.showIf(list.isEmpty())
            binding.rcvLayout.showIf(list.isNotEmpty())
        })
    }

    /**
     * Back press or an outside touch leads here and drops the pending choice, while Done keeps it.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.clearLocalSelectedTeam()
    }

    override fun onStart() {
        super.onStart()
    }
}
