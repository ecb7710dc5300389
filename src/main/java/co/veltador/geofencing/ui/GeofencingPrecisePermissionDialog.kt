/*
 * Shows a dialog asking for precise location access on behalf of the teams that use geofencing.
 * The app name and the two ids travel in the fragment arguments set by newInstance. The ids are
 * read lazily into the team and app repositories. onViewCreated turns the filtered team flow into
 * LiveData bound to the view lifecycle. Each emitted team list rebuilds the description list, the
 * single-description text and the subtitle.
 */
package co.veltador.geofencing.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import co.veltador.geofencing.R
import co.veltador.geofencing.provider.AppRepositoryProvider
import co.veltador.geofencing.provider.TeamProvider
import co.veltador.geofencing.repository.App
import co.veltador.geofencing.repository.AppRepository
import co.veltador.geofencing.repository.Team
import co.veltador.geofencing.repository.TeamRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest

internal class GeofencingPrecisePermissionDialog : BaseGeofencingDialog() {

    private val teamRepository: TeamRepository by lazy {
        // A missing id becomes an empty string rather than null, so the provider is always built.
        val injectedTeamId: String = this.arguments?.getString("injectedTeamId") ?: ""
        TeamProvider(injectedTeamId)
    }

    internal val appRepository: AppRepository by lazy {
        val injectedAppId: String = this.arguments?.getString("injectedAppId") ?: ""
        AppRepositoryProvider(injectedAppId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogTitle("Location Tracking Request")
        // The empty-string default applies whenever arguments exist, so "Unknown App" appears only
        // when there are no arguments at all.
        val appName: String = this.arguments?.getString("appName", "") ?: "Unknown App"
        setDialogPrivacyDesc(getString(R.string.format_privacy_desc, appName))

        val teamHasGeofencing: LiveData<List<Team>> =
            this.loadTeamHasGeofencing().asLiveData(Dispatchers.Default)
        teamHasGeofencing.observe(this.viewLifecycleOwner) { allTeams: List<Team> ->
            val items: List<TeamDescriptionItem> = allTeams.map {
                TeamDescriptionItem.TeamDescription(
                    it.id,
                    it.name ?: "Untitled",
                    it.permissionLocationMonitoringContent
                )
            }
            // Three or more teams collapse to the first two plus a counter, e.g. 5 teams give two
            // descriptions and MoreItem(3).
            val availableItems: List<TeamDescriptionItem> = if (items.size >= 3) {
                val moreItemsCount: Int = items.size - 2
                items.take(2) + TeamDescriptionItem.MoreItem(moreItemsCount)
            } else {
                items
            }

            if (items.size == 1) {
                // NOTE: If only 1 item, we clear the team list and show the single message.
                this.setTeamDescription(emptyList())
                this.setSingleDescriptionVisibility(View.VISIBLE)
                // The cast holds because items is built only from TeamDescription entries, and
                // index 0 exists since the size is exactly 1.
                this.setSingleDescription((items[0] as TeamDescriptionItem.TeamDescription).description)
            } else {
                // NOTE: Otherwise we show the team list and hide the single message.
                this.setTeamDescription(availableItems)
                this.setSingleDescriptionVisibility(View.GONE)
            }


            // NOTE: Grammar for team.
            if (allTeams.size == 1 || items.size == 1) {
                // items and allTeams have the same length, so this branch means exactly one team;
                // zero teams fall to the all-team subtitle.
                val item: TeamDescriptionItem.TeamDescription? = items.firstOrNull() as? TeamDescriptionItem.TeamDescription
                val teamName: String = item?.teamName ?: allTeams.firstOrNull()?.name ?: "Untitled"
                this.setDialogSubtitle(getString(R.string.precise_location_subtile_format, teamName))
            } else {
                this.setDialogSubtitle(getString(R.string.precise_location_subtile_all_team))
            }
        }
    }

    /**
     * Filters teams to include only those that have Webhooks aka Geofencing.
     * Re-evaluated whenever the team list or any team's app list changes.
     */
    private fun loadTeamHasGeofencing(): Flow<List<Team>> {
        // transformLatest cancels the previous combined app flows whenever the team list changes,
        // so stale per-team subscriptions never emit.
        return this.teamRepository.getTeams().transformLatest { teams: List<Team> ->
            val flows: List<Flow<Team?>> = teams.map { team: Team ->
                appRepository.getApps(team.id).mapLatest { apps: List<App> ->
                    val hasWebhooks: Boolean = apps.any { it.webHooks.isNotEmpty() }
                    if (hasWebhooks) team else null
                }
            }
            // An empty team list is mapped to a single empty list so observers still receive a
            // result.
            val resultFlow: Flow<List<Team>> = if (flows.isEmpty()) {
                flowOf(emptyList<Team>())
            } else {
                // combine emits only after every team's app flow has produced a value, then again
                // on any change; filterNotNull drops teams without webhooks and keeps the team
                // order.
                combine(flows) { array ->
                    array.filterNotNull()
                }
            }

            emitAll(resultFlow)
        }.flowOn(Dispatchers.Default)
    }

    override fun getDialogIconResId(): Int {
        return R.drawable.ic_location_tracking
    }

    override fun getDialogPrivacyDesc(): String {
        val appName: String = this.arguments?.getString("appName", "") ?: "Unknown App"
        return getString(R.string.format_privacy_desc, appName)
    }

    override fun getPositiveButtonLabel(): String {
        return "Authorize Precise Location"
    }

    companion object {
        /**
         * Use this factory so the argument keys read by the lazy repositories and onViewCreated
         * are present.
         */
        fun newInstance(appName: String, injectedTeamId: String, injectedAppId: String): GeofencingPrecisePermissionDialog {
            val dialog: GeofencingPrecisePermissionDialog = GeofencingPrecisePermissionDialog()
            val args: Bundle = Bundle()
            args.putString("injectedTeamId", injectedTeamId)
            args.putString("injectedAppId", injectedAppId)
            args.putString("appName", appName)
            dialog.arguments = args
            return dialog
        }
    }

}
