/*
 * Checks the team and app use cases against the FirebaseStandIn data as seen by different
 * signed-in accounts. The data is reset before each test, while the two repositories are built
 * once per test instance; pins go to the Room appPinDao. Reads go through firstWithin, which takes
 * one emission from a flow, sometimes the first one matching a condition. Results are sorted or
 * compared in a set order, so each test pins down what each account may see. The tests cover team
 * lists and details, per-role app access, lookup by id, pin order, shortcut pins and the email
 * sync.
 */
package co.veltador.appformulago.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.firstWithin
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.data.repository.AppRepositoryImpl
import co.veltador.appformulago.data.repository.TeamRepositoryImpl
import co.veltador.appformulago.data.service.FirebaseSyncEmailService
import co.veltador.appformulago.data.source.remote.CombinedAppsFlow
import co.veltador.appformulago.data.source.remote.FirebaseAppDataSource
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.data.source.remote.FirebaseTeamDataSource
import co.veltador.appformulago.domain.models.TeamDetails
import co.veltador.appformulago.domain.usecase.GetAllPinApps
import co.veltador.appformulago.domain.usecase.GetAppById
import co.veltador.appformulago.domain.usecase.GetAppsByTeamId
import co.veltador.appformulago.domain.usecase.GetTeamDetails
import co.veltador.appformulago.domain.usecase.GetTeams
import co.veltador.appformulago.domain.usecase.PinAnApp
import co.veltador.appformulago.domain.usecase.PinAppShortcutUseCase
import co.veltador.appformulago.domain.usecase.UnpinApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.standin.FirebaseStandIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeamAppJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val authDataSource = FirebaseAuthDataSource()
    private val teamRepository = TeamRepositoryImpl(FirebaseTeamDataSource())
    /**
     * Pins are stored in the Room appPinDao of this database, while apps come from Firestore
     * through the auth source.
     */
    private val appRepository =
        AppRepositoryImpl(FirebaseAppDataSource(DatabaseModule.provideRoomDatabase(context).appPinDao(), authDataSource), authDataSource)

    @Before
    fun seed() = FirebaseStandIn.reset()

    /**
     * Reads the task's result straight away, returning the signed-in account.
     */
    private fun signIn(email: String) = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret123").result

    /**
     * Signs in as the given account and lists its team-1 app ids, sorted so the order of emission
     * does not matter.
     */
    private fun appIds(email: String, role: String): List<String> {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret123")
        // The role is passed in by the caller, not read from the account, so each case names the
        // role to test.
        return GetAppsByTeamId(appRepository).load("team-1", role).firstWithin().map { it.id }.sorted()
    }

    @Test
    fun teamsOfTheSignedInUserAndTheirDetails() {
        signIn("ada@example.com")

        // Takes the first non-empty list, so an early empty emission does not end the read.
        val teams = GetTeams(teamRepository, appRepository).load().firstWithin { it.isNotEmpty() }

        // Ada is admin of team-1 and member of team-2, listed in that order.
        assertEquals(listOf("team-1" to "admin", "team-2" to "member"), teams.map { it.id to it.role })
        // The last TeamDetails field is null for team-1 in the seeded data.
        assertEquals(TeamDetails("team-1", "tenant-northwind", "Northwind Field Ops", null), GetTeamDetails(teamRepository).load("team-1").firstWithin())
        assertEquals("Harbor Logistics", GetTeams(teamRepository, appRepository).loadById("team-2").firstWithin()?.name)
    }

    @Test
    fun internalAppsOfAllTeamsAreOneListAndNoTeamIsAnEmptyOne() {
        // Grace's seeded account has no password, so one is set before signing in.
        FirebaseStandIn.accounts.first { it.uid == "u-grace" }.password = "secret123"
        signIn("grace@gmail.example")
        val getTeams = GetTeams(teamRepository, appRepository)
        // loadAppWithTeamId gathers internal apps across all of the user's teams into one list;
        // Grace gets app-1.
        assertEquals(listOf("app-1"), getTeams.loadAppWithTeamId().firstWithin().map { it.appId })

        // Deleting Grace's team-1 membership leaves her no team, and the flow still emits, with an
        // empty list.
        FirebaseStandIn.write("users/u-grace/teams/team-1", null)
        assertEquals(emptyList<String>(), getTeams.loadAppWithTeamId().firstWithin().map { it.appId })
    }

    @Test
    fun appsOfATeamFollowTheAccessRules() {
        // Gives every account that has no password the shared one, so appIds can sign each of them
        // in.
        FirebaseStandIn.accounts.filter { it.password == null }.forEach { it.password = "secret123" }

        // An admin sees every app; others see direct links, group links and internal apps of their groups.
        assertEquals(listOf("app-1", "app-2", "app-3", "app-4"), appIds("ada@example.com", "admin"))
        // Grace, a member, sees app-1 and app-2 through her links and groups, but not app-3 or
        // app-4.
        assertEquals(listOf("app-1", "app-2"), appIds("grace@gmail.example", "member"))
        // Bob reaches only app-3.
        assertEquals(listOf("app-3"), appIds("bob@example.com", "member"))
    }

    @Test
    fun appByIdIsNullWithoutAccess() {
        signIn("bob@example.com")
        val getAppById = GetAppById(appRepository)

        // Bob can open app-3, an internal app of team-1 with the domain prefix "safety".
        val app = getAppById.load("team-1", "app-3").firstWithin()!!

        assertEquals(listOf("Safety Checklist", "internal", "team-1", "safety"), listOf(app.name, app.appType, app.teamId, app.appDomainPrefix))
        // Without access the lookup emits null instead of failing.
        assertNull(getAppById.load("team-1", "app-4").firstWithin())
        // A list combined from both leaves the missing one out.
        val combined = CombinedAppsFlow(arrayOf(getAppById.load("team-1", "app-3"), getAppById.load("team-1", "app-4")))
        // CombinedAppsFlow joins the two lookups and drops the null from app-4.
        assertEquals(listOf("app-3"), combined.firstWithin().map { it.id })
    }

    @Test
    fun pinnedAppsAreListedInPinOrder() = runBlocking {
        signIn("ada@example.com")

        PinAnApp(appRepository)("app-3")
        // The pause gives the two pins different times, so their order is fixed.
        delay(5)
        PinAnApp(appRepository)("app-1")
        // Pinned apps come back oldest pin first: app-3, then app-1.
        assertEquals(listOf("app-3", "app-1"), GetAllPinApps(appRepository)().firstWithin().map { it.id })

        // Unpinning removes only that app and keeps the others in order.
        UnpinApp(appRepository)("app-3")
        assertEquals(listOf("app-1"), GetAllPinApps(appRepository)().firstWithin().map { it.id })
    }

    @Test
    fun shortcutPinsAreKeptNewestFirst() = runBlocking {
        // Shortcut pins use the same appRepository but come back newest first, unlike
        // GetAllPinApps.
        val shortcuts = PinAppShortcutUseCase(appRepository)

        shortcuts.pinApp("app-1")
        delay(5)
        shortcuts.pinApp("app-2")
        // Waits for the emission with both pins, since an earlier one may hold fewer.
        assertEquals(listOf("app-2", "app-1"), shortcuts.allPinApps.firstWithin { it.size == 2 }.map { it.id })

        shortcuts.unPinApp("app-2")
        // Waits until the unpin shows as a list of size one.
        assertEquals(listOf("app-1"), shortcuts.allPinApps.firstWithin { it.size == 1 }.map { it.id })
    }

    @Test
    fun emailSyncWritesTheAccountEmailToTheAppsOfTheUsersGroups() {
        FirebaseStandIn.accounts.first { it.uid == "u-grace" }.password = "secret123"
        signIn("grace@gmail.example")

        // The service walks Grace's groups and their apps, then writes her account email into each
        // app's appUsers entry.
        FirebaseSyncEmailService(teamRepository, appRepository).execute()

        val appUser = Firebase.firestore.collection("teams").document("team-1").collection("apps").document("app-1")
            .collection("appUsers").document("u-grace")
        // Her entry is teams/team-1/apps/app-1/appUsers/u-grace, keyed by her uid.
        awaitMain { appUser.get().result["email"] == "grace@gmail.example" }
    }
}
