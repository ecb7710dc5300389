/*
 * Shows a dialog requesting background location access that lists the teams whose apps have
 * webhooks configured. Team and app ids and the app name come in through the fragment arguments
 * set by newInstance. These arguments are read lazily to build the repositories and the privacy
 * text. Once the view exists, a flow of qualifying teams drives the description list, the
 * single-description view and the subtitle.
 */
package co.veltador.geofencing.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import co.veltador.geofencing.R
import co.veltador.geofencing.provider.AppRepositoryProvider
import co.veltador.geofencing.provider.TeamProvider
import co.veltador.geofencing.repository.AppRepository
import co.veltador.geofencing.repository.Team
import co.veltador.geofencing.repository.TeamRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class GeofencingBackgroundPermissionDialog : BaseGeofencingDialog() {
    /**
     * Built on first access, after arguments are attached; a missing id becomes an empty string.
     */
    private val teamRepository: TeamRepository by lazy {
        TeamProvider(injectedTeamId = arguments?.getString("injectedTeamId") ?: "")
    }

    private val appRepository: AppRepository by lazy {
        AppRepositoryProvider(injectedAppId = arguments?.getString("injectedAppId") ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogTitle("Background Location Request")

        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed, and
        // each new team list redraws everything below.
        loadTeamHasGeofencing().asLiveData(context = Dispatchers.Default)
            .observe(viewLifecycleOwner) { teams ->
                val descriptions = teams.map { team ->
                    TeamDescriptionItem.TeamDescription(
                        teamId = team.id,
                        teamName = team.name ?: "Untitled",
                        description = team.permissionLocationMonitoringContent
                            ?: getString(R.string.default_location_desc)
                    )
                }

                // Caps the list at two entries plus a counter: five teams give the first two and
                // MoreItem(3), and exactly three give two and MoreItem(1).
                val description = if (descriptions.size >= 3)
                    descriptions.subList(0, 2) + TeamDescriptionItem.MoreItem(descriptions.size - 2)
                else descriptions

                // A lone team shows its text in the dedicated view and clears the list; zero teams
                // take the else branch with an empty list.
                if (descriptions.size == 1) {
                    setTeamDescription(emptyList<TeamDescriptionItem>())
                    setSingleDescriptionVisibility(View.VISIBLE)
                    setSingleDescription(descriptions.first().description)
                } else {
                    setTeamDescription(description)
                    setSingleDescriptionVisibility(View.GONE)
                }

                // Zero teams fall to the all-team subtitle.
                if (teams.size == 1 || descriptions.size == 1) {
                    val first = descriptions.firstOrNull()
                    val name = first?.teamName ?: teams.firstOrNull()?.name ?: "Untitled"
                    setDialogSubtitle(getString(R.string.precise_location_subtile_format, name))
                } else {
                    setDialogSubtitle(getString(R.string.precise_location_subtile_all_team))
                }
            }
    }

    // Emits the teams that have at least one app with webhooks configured.
    private fun loadTeamHasGeofencing(): Flow<List<Team>> = teamRepository.getTeams().flatMapLatest { teams ->
        val flows = teams.map { team ->
            appRepository.getApps(team.id).mapLatest { apps ->
                val hasFences = apps.any { it.webHooks.isNotEmpty() }
                // Null marks a team without webhooks so combine can drop it.
                team.takeIf { hasFences }
            }
        }
        // Zero app flows would give combine nothing to emit, so an explicit empty list is sent
        // instead. Otherwise combine waits until every team's app flow has emitted once.
        if (flows.isEmpty()) flowOf(emptyList<Team>())
        else combine(flows) { results -> results.filterNotNull() }
    }.flowOn(Dispatchers.Default)

    override fun getDialogIconResId() = R.drawable.ic_location_tracking

    override fun getDialogPrivacyDesc(): String {
        // The "" default means "Unknown App" is used only when arguments are null.
        val appName = arguments?.getString("appName", "") ?: "Unknown App"
        return getString(R.string.format_privacy_desc, appName)
    }

    override fun getPositiveButtonLabel(): String = "Authorize Always Location"

    companion object {
        fun newInstance(
            appName: String,
            injectedTeamId: String,
            injectedAppId: String,
        ) = GeofencingBackgroundPermissionDialog().apply {
            // Keys must match the ones read by the lazy repositories and getDialogPrivacyDesc.
            arguments = Bundle().apply {
                putString("injectedTeamId", injectedTeamId)
                putString("injectedAppId", injectedAppId)
                putString("appName", appName)
            }
        }
    }
}
