/*
 * Backs the home screen by keeping which team and app are selected and turning the use-case flows
 * into lists the screen shows. Team choice has two steps: the team picked in the selector goes
 * into localSelectedTeam and becomes currentSelectedTeam only on saveSelectedTeam. The app list
 * always follows currentSelectedTeam and is split into pinned and unpinned apps using the stored
 * pin ids. Launcher shortcuts are also handled here: pinAppShortcut builds one per app id with a
 * shrunk logo icon, unPinAppShortcut disables it, and init keeps the stored shortcut pins matched
 * to what the launcher reports.
 */
package co.veltador.appformulago.presentation.home

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import co.veltador.appformulago.R
import co.veltador.appformulago.base.BaseViewModel
import co.veltador.appformulago.domain.models.AppWithTeamId
import co.veltador.appformulago.domain.usecase.GetAllPinApps
import co.veltador.appformulago.domain.usecase.GetAppById
import co.veltador.appformulago.domain.usecase.GetAppsByTeamId
import co.veltador.appformulago.domain.usecase.GetTeams
import co.veltador.appformulago.domain.usecase.GetUserProfile
import co.veltador.appformulago.domain.usecase.PinAnApp
import co.veltador.appformulago.domain.usecase.PinAppShortcutUseCase
import co.veltador.appformulago.domain.usecase.UnpinApp
import co.veltador.appformulago.domain.usecase.UpdateOnlineStatus
import co.veltador.appformulago.presentation.TEAM_LOGO_RESOLUTION
import co.veltador.appformulago.presentation.appendImageResolution
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest

@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val getTeams: GetTeams,
    getAppsByTeamId: GetAppsByTeamId,
    private val getAppById: GetAppById,
    getUserProfile: GetUserProfile,
    private val updateOnlineStatus: UpdateOnlineStatus,
    private val getAllPinApps: GetAllPinApps,
    private val pinAnApp: PinAnApp,
    private val unpinAnApp: UnpinApp,
    internal val pinAppShortcutUseCase: PinAppShortcutUseCase
) : BaseViewModel() {

    /**
     * The saved team. Changing it restarts the app list in apps, so any stale selected app must be
     * cleared alongside it, as saveSelectedTeam and the teams check do.
     */
    private val currentSelectedTeam = MutableStateFlow<TeamItem?>(null)
    fun getCurrentSelectedTeam(): Flow<TeamItem?> = currentSelectedTeam
    /**
     * Draft team shown as selected in the team picker. It only moves into currentSelectedTeam
     * through saveSelectedTeam and is rolled back by clearLocalSelectedTeam.
     */
    private val localSelectedTeam = MutableStateFlow<TeamItem?>(null)
    fun getLocalSelectedTeam(): Flow<TeamItem?> = localSelectedTeam
    private val currentSelectedApp = MutableStateFlow<AppItem?>(null)
    fun getCurrentSelectedApp(): Flow<AppItem?> = currentSelectedApp

    /**
     * shareIn with SharingStarted.Lazily and replay 1 starts loading on the first collector, keeps
     * loading after that, and gives late collectors the latest list. mapLatest drops work on an
     * older list when a newer one arrives.
     */
    val teams: SharedFlow<List<TeamItem>> = getTeams.load().mapLatest { apiTeams ->
        val mappedTeams = apiTeams.map {
            TeamItem(
                id = it.id,
                name = it.name,
                brandUrl = it.logoURL?.appendImageResolution(TEAM_LOGO_RESOLUTION, TEAM_LOGO_RESOLUTION),
                role = it.role
            )
        }
        // If the saved team is missing from a new list, the selection falls back to the first
        // team, or to null when the list is empty. For example, with saved team "b" and a new list
        // [a, c], both team flows become a and the app is cleared. With no saved team yet, nothing
        // changes here and init picks the first team.
        val selectedTeam = currentSelectedTeam.value
        if (selectedTeam != null) {
            val isTeamExist = apiTeams.any { team -> team.id == selectedTeam.id }
            if (!isTeamExist) {
                currentSelectedTeam.value = mappedTeams.getOrNull(0)
                localSelectedTeam.value = mappedTeams.getOrNull(0)
                currentSelectedApp.value = null
            }
        }
        return@mapLatest mappedTeams
    }.shareIn(
        viewModelScope, SharingStarted.Lazily, 1
    )

    /**
     * combine emits only after both sources have a value. localSelectedTeam starts at null, so the
     * first team list is enough to produce items.
     */
    val selectableTeamItems: Flow<List<TeamItemSelectable>> = combine(
        teams, getLocalSelectedTeam()
    ) { teams, localSelectedTeam ->
        selectableTeamItems(teams, localSelectedTeam)
    }

    val userAvatarUrl = getUserProfile.load().mapLatest {
        it?.profileImageURL
    }

    /**
     * transformLatest cancels the app query for the previous team as soon as currentSelectedTeam
     * changes, so apps from an old team are never emitted after a switch.
     */
    private val apps =
        currentSelectedTeam.transformLatest<TeamItem?, List<AppItem>> { selectedTeam ->
            val teamId = selectedTeam?.id
            if (teamId != null) {
                // The team's role is passed with the id to the query. Each mapped AppItem also
                // gets the team id it was loaded for.
                emitAll(getAppsByTeamId.load(teamId, selectedTeam.role).mapLatest { apiApps ->
                    return@mapLatest apiApps.map {
                        AppItem(
                            id = it.id,
                            title = it.name,
                            logoUrl = it.logoURL,
                            appBaseURL = it.appDomainPrefix,
                            accentColor = it.accentColor,
                            descriptorLastUpdatedAt = it.descriptorLastUpdatedAt,
                            teamId = teamId
                        )
                    }
                })
            } else {
                // With no team selected, the screen gets an empty app list.
                emit(listOf())
            }
        }

    /**
     * A Set makes each contains check in the two filters below a hash lookup.
     */
    val pinAppIds = getAllPinApps.invoke().mapLatest {
        return@mapLatest it.map { pinApp -> pinApp.id }.toSet()
    }

    /**
     * Keeps the apps in the order the query returned them. flowOn moves the combine and filtering
     * onto the IO dispatcher.
     */
    val pinApps = combine(apps, pinAppIds) { inputApps, pinAppIds ->
        return@combine inputApps.filter { pinAppIds.contains(it.id) }
    }.flowOn(Dispatchers.IO)

    /**
     * Ids of apps that have a launcher shortcut pinned. These are kept apart from the home-list
     * pins in pinAppIds.
     */
    val pinAppOnShortcutIds = pinAppShortcutUseCase.allPinApps.mapLatest {
        return@mapLatest it.map { pinApp -> pinApp.id }.toSet()
    }

    /**
     * These are the apps whose ids are not in pinAppIds. Unlike pinApps, they are sorted by title.
     */
    val unpinApps = combine(apps, pinAppIds) { inputApps, pinAppIds ->
        return@combine inputApps.filter { !pinAppIds.contains(it.id) }.sortedBy { it.title }
    }.flowOn(Dispatchers.IO)

    fun getApps() = apps
    fun getCurrentSelectedAppValue() = currentSelectedApp.value
    fun getCurrentSelectedTeamValue() = currentSelectedTeam.value

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // teams is a shared flow that never completes, so firstOrNull waits for the first
            // list, and this first collection is what starts sharing.
            val firstTeams = teams.firstOrNull()
            if (firstTeams != null) {
                // Each value is set only if it is still null, so a team already chosen, for
                // example by updateSelectedTeamAndApp, is not overwritten.
                if (currentSelectedTeam.value == null) {
                    currentSelectedTeam.value = firstTeams.firstOrNull()
                }
                if (localSelectedTeam.value == null) {
                    localSelectedTeam.value = firstTeams.firstOrNull()
                }
            }
        }

        viewModelScope.launch(Dispatchers.Default) {
            // ShortcutManager and pinned shortcuts need API 26 or later. Below that, no shortcut
            // syncing runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                if (shortcutManager.isRequestPinShortcutSupported) {
                    // refresh the pinned shortcuts' labels, icons and intents as the apps change
                    launch { ShortcutSyncFlow(getTeams.loadAppWithTeamId(), shortcutManager, this@HomeViewModel).collect(ShortcutUpdateLogger) }
                    // keep the stored shortcut pins in line with the launcher's enabled pinned shortcuts
                    getTeams.loadAppWithTeamId().map { appsWithTeamId: ArrayList<AppWithTeamId> ->
                        val pinnedShortcutIds = shortcutManager.pinnedShortcuts.filter { it.isEnabled }.map { it.id }
                        // Shortcut ids are app ids, set by pinAppShortcut. Every known app is
                        // therefore marked pinned or unpinned from the launcher's list on each
                        // emission. Apps with a null id are skipped. Disabled shortcuts are
                        // filtered out above, so an app disabled by unPinAppShortcut stays
                        // unpinned.
                        appsWithTeamId.forEach { appWithTeamId ->
                            val appId = appWithTeamId.appId ?: return@forEach
                            if (pinnedShortcutIds.contains(appId)) {
                                pinAppShortcutUseCase.pinApp(appId)
                            } else {
                                pinAppShortcutUseCase.unPinApp(appId)
                            }
                        }
                        // The value is ignored. The empty collect only exists to keep the mapping
                        // running for each new emission.
                        return@map true
                    }.collect { }
                }
            }
        }
    }

    /**
     * Asks Coil for the logo at 500 by 500. If that request does not succeed, the bundled
     * placeholder is loaded instead. The result is null when the placeholder drawable is not a
     * BitmapDrawable.
     */
    internal suspend fun downloadLogoPinnedShortcut(logoURL: String?): Bitmap? {
        val loader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(logoURL?.appendImageResolution(500, 500)).build()
        val result = loader.execute(request)
        if (result is SuccessResult) {
            return (result.drawable as BitmapDrawable).bitmap
        }
        val requestPlaceHolder =
            ImageRequest.Builder(context).data(R.drawable.ic_place_holder_app).build()
        val placeholderResult = Coil.imageLoader(context).execute(requestPlaceHolder)
        return (placeholderResult.drawable as? BitmapDrawable)?.bitmap
    }

    /**
     * Only records the id in the stored shortcut pins. It does not touch ShortcutManager.
     */
    fun savePinAppShortcut(shortcutId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            pinAppShortcutUseCase.pinApp(shortcutId)
        }
    }

    fun pinAppShortcut(context: Context, app: AppItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            if (shortcutManager.isRequestPinShortcutSupported) {
                val loader = Coil.imageLoader(context)
                val result = loader.execute(
                    ImageRequest.Builder(context).data(app.logoUrl?.appendImageResolution(500, 500))
                        .size(500).build()
                )
                // Starts as null so that a failed logo request falls through to the placeholder
                // below.
                var bitmap: Bitmap? = null
                if (result is SuccessResult) {
                    bitmap = (result.drawable as BitmapDrawable).bitmap
                }

                if (bitmap == null) {
                    val placeholderResult = loader.execute(ImageRequest.Builder(context).data(
                        R.drawable.ic_place_holder_app
                    ).build())
                    bitmap = (placeholderResult.drawable as? BitmapDrawable)?.bitmap
                }

                // Stays null when no bitmap could be loaded, and the shortcut is then built
                // without an icon.
                var shortcutIcon: Icon? = null
                bitmap?.let { sourceBitmap ->
                    val workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)
                    // A blank canvas of the same size, so only the shrunk logo is drawn, with the
                    // padding around it.
                    val mutableBitmap = Bitmap.createBitmap(workingBitmap.width, workingBitmap.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(mutableBitmap)
                    // Halved, this gives a scale of 0.25. The logo is drawn at a quarter of the
                    // canvas size, centered: on a 500 px canvas, newWidth is 125, left is 187.5,
                    // and dst is Rect(187, 187, 312, 312).
                    val bitmapPadding = 0.5f
                    val newWidth = mutableBitmap.width * (bitmapPadding / 2)
                    val newHeight = mutableBitmap.height * (bitmapPadding / 2)

                    val left = ((canvas.width - newWidth) / 2)
                    val top = ((canvas.height - newHeight) / 2)
                    // Fractional edges are truncated by toInt.
                    val dst = Rect(left.toInt(), top.toInt(), (newWidth + left).toInt(), (newHeight + top).toInt())
                    val paint = Paint()
                    paint.isFilterBitmap = true
                    // A null source rect draws the whole logo, scaled into dst. Filtering smooths
                    // the downscale.
                    canvas.drawBitmap(sourceBitmap, null, dst, paint)
                    shortcutIcon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The launcher masks and crops adaptive icons, so the small centered logo
                        // stays visible inside the mask.
                        Icon.createWithAdaptiveBitmap(mutableBitmap)
                    } else {
                        Icon.createWithBitmap(mutableBitmap)
                    }
                }

                // The shortcut id is the app id. The launcher sync in init and disableShortcuts in
                // unPinAppShortcut both rely on that match.
                val shortcut = ShortcutInfo.Builder(context, app.id).also {
                    it.setShortLabel(app.title)
                    it.setLongLabel(app.title)
                    // makeRestartActivityTask starts the app's launch activity in a cleared task.
                    // The formulago deep link carries app-id so the home screen can open that app.
                    it.setIntent(Intent.makeRestartActivityTask(
                        context.packageManager.getLaunchIntentForPackage(
                            context.packageName
                        )?.component
                    ).apply {
                        data = Uri.parse("formulago://home?app-id=${app.id}")
                    })
                    shortcutIcon?.let { icon ->
                        it.setIcon(icon)
                    }

                }.build()

                // Its PendingIntent is handed to requestPinShortcut as the callback that runs once
                // the pin is accepted.
                val resultIntent = Intent("PIN_APP_SHORTCUT")
                resultIntent.data = Uri.parse("formulago://home")

                // The "PIN_APP_SHORTCUT" broadcast is sent back once the launcher confirms the
                // pin. It is addressed to this app only, and is immutable, so the launcher can't
                // change it.
                val pendingIntent = PendingIntent.getBroadcast(
                    context, 0, Intent(resultIntent).setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE
                )
                // The system shows its own confirmation. The stored pin is not written here; it
                // comes from the result broadcast or the sync in init.
                shortcutManager.requestPinShortcut(shortcut, pendingIntent.intentSender)
            }
        }
    }

    fun unPinAppShortcut(context: Context, appId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The stored pin is cleared first. Then the shortcut is disabled, because an app
            // cannot remove a pinned shortcut from the launcher itself.
            pinAppShortcutUseCase.unPinApp(appId)
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            if (shortcutManager.isRequestPinShortcutSupported) {
                shortcutManager.disableShortcuts(listOf(appId))
            }
        }
    }

    /**
     * Passes the application context and the flag to the use case on the Default dispatcher.
     */
    fun updateOnlineStatus(online: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            updateOnlineStatus.invoke(
                context, online
            )
        }
    }

    /**
     * Sets the app directly, with no check that it belongs to currentSelectedTeam.
     */
    fun updateSelectedApp(appItem: AppItem) {
        currentSelectedApp.value = appItem
    }

    /**
     * The team is set even when the app lookup fails, and the app is then cleared. The function
     * returns without changing anything when the team is not found. localSelectedTeam is not
     * updated here.
     */
    suspend fun updateSelectedTeamAndApp(context: Context, teamId: String, appId: String) {
        // Only the first value from loadById is used. Null there means the team is not found.
        val apiTeam = getTeams.loadById(teamId).firstOrNull()
        val team = if (apiTeam != null) {
            TeamItem(
                id = apiTeam.id,
                name = apiTeam.name,
                brandUrl = apiTeam.logoURL?.appendImageResolution(TEAM_LOGO_RESOLUTION, TEAM_LOGO_RESOLUTION),
                role = apiTeam.role
            )
        } else {
            null
        }
        if (team == null) {
            // Toasts must be shown on the main thread. This function may be called from any
            // dispatcher.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context, context.getString(R.string.team_selected_not_found), Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        // Setting the team first switches the apps flow to this team before the app lookup
        // finishes.
        currentSelectedTeam.value = team
        // The app is looked up within the found team, not across all teams.
        val app = getAppById.load(team.id, appId).firstOrNull()
        if (app != null) {
            currentSelectedApp.value = AppItem(
                id = app.id,
                title = app.name,
                logoUrl = app.logoURL,
                appBaseURL = app.appDomainPrefix,
                accentColor = app.accentColor,
                descriptorLastUpdatedAt = app.descriptorLastUpdatedAt,
                teamId = team.id
            )
        } else {
            // Clears any app left over from the previous team, so no app outside the new team
            // stays selected.
            currentSelectedApp.value = null
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context, context.getString(R.string.app_selected_not_found), Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Home-list pin, read back through pinAppIds. It is separate from the launcher shortcut pins.
     */
    fun pinApp(appId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            pinAnApp.invoke(appId)
        }
    }

    fun unpinApp(appId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            unpinAnApp.invoke(appId)
        }
    }

    fun onLocalTeamSelected(newTeam: TeamItem) {
        localSelectedTeam.value = newTeam
    }

    /**
     * Commits the draft team. The selected app is cleared because it belonged to the team being
     * replaced. A null draft clears the saved team too, which empties the app list.
     */
    fun saveSelectedTeam() {
        this.currentSelectedTeam.value = localSelectedTeam.value
        currentSelectedApp.value = null
    }

    fun clearLocalSelectedTeam() {
        // discard the local choice and go back to the saved team
        localSelectedTeam.value = currentSelectedTeam.value
    }
}
