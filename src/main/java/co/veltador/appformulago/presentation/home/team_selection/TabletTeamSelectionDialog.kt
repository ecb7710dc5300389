/*
 * Shows the team list in a dialog sized for tablets and shares the activity-scoped HomeViewModel,
 * so selection state lives beyond the dialog. The view model's selectable-team flow feeds the
 * injected adapter. A row tap sends that team back to the view model. Done dismisses the dialog
 * and then asks the view model to save, while cancelling clears the local selection.
 */
package co.veltador.appformulago.presentation.home.team_selection

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import co.veltador.appformulago.R
import co.veltador.appformulago.base.BaseListAdapter
import co.veltador.appformulago.base.dpToPx
import co.veltador.appformulago.base.showIf
import co.veltador.appformulago.presentation.home.HomeViewModel
import co.veltador.appformulago.presentation.home.TeamItem
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

@AndroidEntryPoint
class TabletTeamSelectionDialog : Hilt_TabletTeamSelectionDialog() {

    @Inject
    lateinit var adapter: TeamSelectionAdapter

    private val viewModel by activityViewModels<HomeViewModel>()

    override fun onStart() {
        super.onStart()
        // A transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width wraps the content, while the height is pinned to the dpToPx value for 400
        // instead of following the list's length.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            requireContext().dpToPx(400f).toInt()
        )

    }

    override fun getLayoutResourceId(): Int = R.layout.dialog_team_selection

    override fun initView() {
        super.initView()
        mBinding.btnDone.setOnClickListener {
            dismiss()
            viewModel.saveSelectedTeam()
        }
        mBinding.rcvLayout.adapter = adapter
        // Without an animator, rows whose selected flag changed are redrawn in place instead of
        // cross-faded on each resubmitted list.
        mBinding.rcvLayout.itemAnimator = null
        adapter.setOnViewClickListener(object : BaseListAdapter.ViewClickListener {
            override fun onViewItemClick(resId: Int, position: Int) {
                // The lookup may return null, in which case the tap is ignored; the selected flag
                // is dropped when building the TeamItem.
                adapter.getItemByPosition(position)?.let {
                    viewModel.onLocalTeamSelected(
                        TeamItem(
                            id = it.id,
                            name = it.name,
                            brandUrl = it.brandUrl,
                            role = it.role,
                        )
                    )
                }
            }
        })
        // The flow is collected on Dispatchers.Default and observed with the view lifecycle, so
        // updates stop once the dialog's view is destroyed.
        val list = viewModel.selectableTeamItems.asLiveData(Dispatchers.Default)
        list.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            // An empty list swaps the recycler for the empty-team message.
            mBinding.tvEmptyTeam.showIf(it.isEmpty())
            mBinding.rcvLayout.showIf(it.isNotEmpty())
        }
    }

    // Call when user press outside bottom sheet fragment or press back button
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.clearLocalSelectedTeam()
    }
}
